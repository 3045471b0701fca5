/*
 * Holds typed references to the views of the controller_notification_change_type_speed layout,
 * whose root is a FrameLayout. inflate builds the tree and passes its root to bind. bind looks up
 * each required child by ID and returns a binding only if all are found; otherwise it throws
 * naming the missing one.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerNotificationChangeTypeSpeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  /**
   * Declared as plain View, so a view of any type carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View clickableBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * Same object as rootView: bind takes it from the root by a cast, not by an ID lookup.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final RadioButton fixedRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton roadRadioButton;

  @NonNull
  public final TextView tvTitle;

  private ControllerNotificationChangeTypeSpeedBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull View clickableBackground,
      @NonNull LinearLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull RadioButton fixedRadioButton, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton roadRadioButton, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.fixedRadioButton = fixedRadioButton;
    this.radioGroup = radioGroup;
    this.roadRadioButton = roadRadioButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root is created detached, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static ControllerNotificationChangeTypeSpeedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it. The root is
   * added before bind runs, so it stays in parent even if bind throws.
   */
  @NonNull
  public static ControllerNotificationChangeTypeSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_notification_change_type_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationChangeTypeSpeedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The dialogWindow step does not change id, so that view can never be the one named in the
    // exception.
    missingId: {
      id = R.id.btn_dismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // This cast comes after four lookups. A root that is not a FrameLayout but also lacks
      // btn_dismiss throws the missing-view NullPointerException first; with all four present, it
      // throws ClassCastException here.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.fixedRadioButton;
      RadioButton fixedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fixedRadioButton == null) {
        break missingId;
      }

      // radio_group and tv_title are the same IDs the geofence binding uses; lookups are made
      // under this rootView, so each binding resolves its own views.
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.roadRadioButton;
      RadioButton roadRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (roadRadioButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ControllerNotificationChangeTypeSpeedBinding((FrameLayout) rootView, btnDismiss,
          btnOk, clickableBackground, dialogContainer, dialogWindow, fixedRadioButton, radioGroup,
          roadRadioButton, tvTitle);
    }
    // Converts the numeric ID to its resource name, so the message shows, for example,
    // roadRadioButton instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
