/*
 * Holds typed references to the views of controller_notification_edit_params_in_messages, whose
 * root is a CoordinatorLayout. inflate creates the tree and hands it to bind. bind looks up twelve
 * children by id, takes the root itself as reportsCoordinator, and only then calls the private
 * constructor, so a returned instance has no null fields. The first missing child stops bind with
 * a NullPointerException naming its id.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wialon.R;

public final class ControllerNotificationEditParamsInMessagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound from the layout id dialog_container, of which the field name is the camelCase form.
   * Renaming that id in the layout changes the R.id.dialog_container constant that bind uses.
   */
  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final ImageView editDone;

  @NonNull
  public final EditText highValueTextView;

  @NonNull
  public final RadioGroup inOutRadioGroup;

  @NonNull
  public final RadioButton inRadioButton;

  @NonNull
  public final TextInputLayout inputLayoutMax;

  @NonNull
  public final TextInputLayout inputLayoutMin;

  @NonNull
  public final EditText lowValueTextView;

  @NonNull
  public final RadioButton outRadioButton;

  /**
   * The same object as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv;

  @NonNull
  public final LinearLayout valuesContainer;

  /**
   * Private, so that only bind constructs an instance, and only after its null checks.
   */
  private ControllerNotificationEditParamsInMessagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout dialogContainer, @NonNull ImageView editDone,
      @NonNull EditText highValueTextView, @NonNull RadioGroup inOutRadioGroup,
      @NonNull RadioButton inRadioButton, @NonNull TextInputLayout inputLayoutMax,
      @NonNull TextInputLayout inputLayoutMin, @NonNull EditText lowValueTextView,
      @NonNull RadioButton outRadioButton, @NonNull CoordinatorLayout reportsCoordinator,
      @NonNull Toolbar toolbar, @NonNull TextView tv, @NonNull LinearLayout valuesContainer) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.editDone = editDone;
    this.highValueTextView = highValueTextView;
    this.inOutRadioGroup = inOutRadioGroup;
    this.inRadioButton = inRadioButton;
    this.inputLayoutMax = inputLayoutMax;
    this.inputLayoutMin = inputLayoutMin;
    this.lowValueTextView = lowValueTextView;
    this.outRadioButton = outRadioButton;
    this.reportsCoordinator = reportsCoordinator;
    this.toolbar = toolbar;
    this.tv = tv;
    this.valuesContainer = valuesContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationEditParamsInMessagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationEditParamsInMessagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build layout params for the root. Attaching, if requested, happens
    // once in the next step.
    View root = inflater.inflate(R.layout.controller_notification_edit_params_in_messages, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationEditParamsInMessagesBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found.
    int id;
    missingId: {
      // This id and values_container are snake_case in the layout. The other ids match their field
      // names exactly.
      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.editDone;
      // Each lookup casts to the declared type, so a view with this id but another class throws
      // ClassCastException before the null check is reached.
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = R.id.highValueTextView;
      EditText highValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (highValueTextView == null) {
        break missingId;
      }

      id = R.id.inOutRadioGroup;
      RadioGroup inOutRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (inOutRadioGroup == null) {
        break missingId;
      }

      id = R.id.inRadioButton;
      RadioButton inRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (inRadioButton == null) {
        break missingId;
      }

      id = R.id.inputLayoutMax;
      TextInputLayout inputLayoutMax = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMax == null) {
        break missingId;
      }

      id = R.id.inputLayoutMin;
      TextInputLayout inputLayoutMin = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMin == null) {
        break missingId;
      }

      id = R.id.lowValueTextView;
      EditText lowValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowValueTextView == null) {
        break missingId;
      }

      id = R.id.outRadioButton;
      RadioButton outRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (outRadioButton == null) {
        break missingId;
      }

      // The root itself serves as this view, so it needs no lookup or null check. If the root is
      // another type, this cast throws ClassCastException rather than the missing-view error, and
      // it leaves id unchanged.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.values_container;
      LinearLayout valuesContainer = ViewBindings.findChildViewById(rootView, id);
      if (valuesContainer == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so this field and reportsCoordinator
      // refer to one object.
      return new ControllerNotificationEditParamsInMessagesBinding((CoordinatorLayout) rootView, dialogContainer,
          editDone, highValueTextView, inOutRadioGroup, inRadioButton, inputLayoutMax, inputLayoutMin,
          lowValueTextView, outRadioButton, reportsCoordinator, toolbar, tv, valuesContainer);
    }
    // The message gives the full resource name. For example, it ends in id/values_container when
    // that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
