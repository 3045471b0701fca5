/*
 * Binds the unit selection layout. inflate builds the layout detached and hands its root to bind.
 * bind checks seven ids among the root's descendants and takes the root itself as the root field.
 * The first absent id stops bind with a NullPointerException naming it. The root must be a
 * LinearLayout, because bind casts it both for root and for the value getRoot returns.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.RecyclerSelector;
import com.jalberix.wialon.presentation.support.views.SearchView;

/**
 * Holds the views of R.layout.controller_notification_select_units. root is the root itself, and
 * the other seven fields come from id lookups below it.
 */
public final class ControllerNotificationSelectUnitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's RecyclerSelector, so the view with this id must be that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerSelector chips;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final TextView noObjectsTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The same object as rootView and getRoot(), exposed as a public field.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The app's own SearchView class from presentation.support.views, not a framework search widget.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind with all eight views present.
   */
  private ControllerNotificationSelectUnitsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerSelector chips, @NonNull ImageButton doneImageButton,
      @NonNull TextView noObjectsTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout root,
      @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chips = chips;
    this.doneImageButton = doneImageButton;
    this.noObjectsTextView = noObjectsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.root = root;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationSelectUnitsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationSelectUnitsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; parent only supplies layout params.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.controller_notification_select_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationSelectUnitsBinding bind(@NonNull View rootView) {
    // Lookups stop at the first absent view, and id then names it.
    int id;
    // Breaking out of this block jumps to the throw, with id left on the view that was not found.
    missingId: {
      // The order of lookups decides which id is reported when several are absent, and
      // findChildViewById searches only below the root.
      id = R.id.chips;
      RecyclerSelector chips = ViewBindings.findChildViewById(rootView, id);
      if (chips == null) {
        break missingId;
      }

      id = R.id.doneImageButton;
      ImageButton doneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (doneImageButton == null) {
        break missingId;
      }

      id = R.id.noObjectsTextView;
      TextView noObjectsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noObjectsTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Not looked up: the root itself, so a root of another class throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      // The lookup continues after the root cast, so a wrong root class fails with
      // ClassCastException before searchView or toolbar is checked.
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and root receive the same object through two separate casts.
      return new ControllerNotificationSelectUnitsBinding((LinearLayout) rootView, chips,
          doneImageButton, noObjectsTextView, progressBar, recyclerView, root, searchView,
          toolbar);
    }
    // Builds the message from the full resource name, e.g. "com.jalberix.wialon:id/searchView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
