/*
 * Holds typed references to the views of controller_notification_edit_speed, whose root is a
 * CoordinatorLayout. inflate builds the tree and passes it to bind. bind looks up sixteen children
 * by id in declaration order, uses the root itself as reportsCoordinator, and then calls the
 * private constructor, so every field of a returned binding is non-null. The first child that
 * cannot be found aborts bind with a NullPointerException carrying its resource name, and no
 * binding is returned.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.wialon.R;

public final class ControllerNotificationEditSpeedBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout controlType;

  /**
   * Typed as plain View, so any view class with this id binds here. The same holds for
   * permittedSpeedBottomDivider, permittedSpeedDivider and topDivider.
   */
  @NonNull
  public final View controlTypeDivider;

  @NonNull
  public final TextView controlTypeHint;

  @NonNull
  public final TextView controlTypeTextView;

  @NonNull
  public final ImageView editDone;

  /**
   * The EditText fields are bound independently of the TextInputLayout fields. bind does not check
   * that one sits inside the other.
   */
  @NonNull
  public final EditText highSpeedTextView;

  @NonNull
  public final TextInputLayout inputLayoutMax;

  @NonNull
  public final TextInputLayout inputLayoutMin;

  @NonNull
  public final EditText lowSpeedTextView;

  @NonNull
  public final FrameLayout permittedSpeed;

  @NonNull
  public final View permittedSpeedBottomDivider;

  @NonNull
  public final View permittedSpeedDivider;

  @NonNull
  public final TextView permittedSpeedTextView;

  /**
   * Refers to the root itself, the same object that getRoot() returns.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final ConstraintLayout speedConstraint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topDivider;

  /**
   * Private. bind is the only caller, and it passes only views it has already checked for null.
   */
  private ControllerNotificationEditSpeedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout controlType, @NonNull View controlTypeDivider,
      @NonNull TextView controlTypeHint, @NonNull TextView controlTypeTextView,
      @NonNull ImageView editDone, @NonNull EditText highSpeedTextView,
      @NonNull TextInputLayout inputLayoutMax, @NonNull TextInputLayout inputLayoutMin,
      @NonNull EditText lowSpeedTextView, @NonNull FrameLayout permittedSpeed,
      @NonNull View permittedSpeedBottomDivider, @NonNull View permittedSpeedDivider,
      @NonNull TextView permittedSpeedTextView, @NonNull CoordinatorLayout reportsCoordinator,
      @NonNull ConstraintLayout speedConstraint, @NonNull Toolbar toolbar,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.controlType = controlType;
    this.controlTypeDivider = controlTypeDivider;
    this.controlTypeHint = controlTypeHint;
    this.controlTypeTextView = controlTypeTextView;
    this.editDone = editDone;
    this.highSpeedTextView = highSpeedTextView;
    this.inputLayoutMax = inputLayoutMax;
    this.inputLayoutMin = inputLayoutMin;
    this.lowSpeedTextView = lowSpeedTextView;
    this.permittedSpeed = permittedSpeed;
    this.permittedSpeedBottomDivider = permittedSpeedBottomDivider;
    this.permittedSpeedDivider = permittedSpeedDivider;
    this.permittedSpeedTextView = permittedSpeedTextView;
    this.reportsCoordinator = reportsCoordinator;
    this.speedConstraint = speedConstraint;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationEditSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationEditSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater create layout params for the root. The
    // add, if any, happens once below.
    View root = inflater.inflate(R.layout.controller_notification_edit_speed, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationEditSpeedBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.controlType;
      // Each lookup casts to the declared type, so a view with this id but another class fails
      // with ClassCastException instead of reaching the null check.
      FrameLayout controlType = ViewBindings.findChildViewById(rootView, id);
      if (controlType == null) {
        break missingId;
      }

      id = R.id.controlTypeDivider;
      View controlTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeDivider == null) {
        break missingId;
      }

      id = R.id.controlTypeHint;
      TextView controlTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeHint == null) {
        break missingId;
      }

      id = R.id.controlTypeTextView;
      TextView controlTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeTextView == null) {
        break missingId;
      }

      id = R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = R.id.highSpeedTextView;
      EditText highSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (highSpeedTextView == null) {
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

      id = R.id.lowSpeedTextView;
      EditText lowSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowSpeedTextView == null) {
        break missingId;
      }

      id = R.id.permittedSpeed;
      FrameLayout permittedSpeed = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeed == null) {
        break missingId;
      }

      id = R.id.permittedSpeedBottomDivider;
      View permittedSpeedBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeedBottomDivider == null) {
        break missingId;
      }

      id = R.id.permittedSpeedDivider;
      View permittedSpeedDivider = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeedDivider == null) {
        break missingId;
      }

      id = R.id.permittedSpeedTextView;
      TextView permittedSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeedTextView == null) {
        break missingId;
      }

      // The root needs no lookup or null check. It is cast once here and again in the return, and
      // neither cast changes id.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.speedConstraint;
      ConstraintLayout speedConstraint = ViewBindings.findChildViewById(rootView, id);
      if (speedConstraint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // All arguments are non-null at this point, because every lookup above returned a view.
      return new ControllerNotificationEditSpeedBinding((CoordinatorLayout) rootView, controlType,
          controlTypeDivider, controlTypeHint, controlTypeTextView, editDone, highSpeedTextView,
          inputLayoutMax, inputLayoutMin, lowSpeedTextView, permittedSpeed,
          permittedSpeedBottomDivider, permittedSpeedDivider, permittedSpeedTextView,
          reportsCoordinator, speedConstraint, toolbar, topDivider);
    }
    // For example, if only topDivider is absent, every earlier lookup succeeds, id is
    // R.id.topDivider, and the message ends with id/topDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
