/*
 * Binds the geofence selection layout. inflate builds the layout detached and passes its root to
 * bind. bind looks up seven views by id among the root's descendants and keeps them with the root
 * as final fields. The first id not found makes bind throw a NullPointerException naming it, so
 * the layout must contain all seven, and getRoot returns the root, which must be a LinearLayout.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

/**
 * Holds the views of R.layout.controller_geofence_selection: a toolbar with a done button, the
 * in/out choice and the list of geofences.
 */
public final class ControllerGeofenceSelectionBinding implements ViewBinding {
  /**
   * The same view getRoot returns, cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final RadioButton inRadioButton;

  @NonNull
  public final RadioButton outRadioButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Looked up by R.id.radio_group, an id spelled differently from the field.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind with every view already found.
   */
  private ControllerGeofenceSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton doneImageButton, @NonNull RadioButton inRadioButton,
      @NonNull RadioButton outRadioButton, @NonNull ProgressBar progressBar,
      @NonNull RadioGroup radioGroup, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.doneImageButton = doneImageButton;
    this.inRadioButton = inRadioButton;
    this.outRadioButton = outRadioButton;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGeofenceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not made into layout params, so whoever
    // adds the view supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofenceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; parent only supplies layout params.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.controller_geofence_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerGeofenceSelectionBinding bind(@NonNull View rootView) {
    // Lookups stop at the first absent view, and id then names it.
    int id;
    // A break leaves this block for the throw below, with id still holding the view that was not
    // found.
    missingId: {
      // The lookup order decides which id is reported when several are missing. A view found with
      // the right id but another class throws ClassCastException at the assignment.
      id = R.id.doneImageButton;
      ImageButton doneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (doneImageButton == null) {
        break missingId;
      }

      id = R.id.inRadioButton;
      RadioButton inRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (inRadioButton == null) {
        break missingId;
      }

      id = R.id.outRadioButton;
      RadioButton outRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (outRadioButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException.
      return new ControllerGeofenceSelectionBinding((LinearLayout) rootView, doneImageButton,
          inRadioButton, outRadioButton, progressBar, radioGroup, recyclerView, toolbar);
    }
    // getResourceName gives the full name in package:type/entry form, e.g.
    // "com.jalberix.wialon:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
