/*
 * Wraps the view tree of the controller_geofence_notification layout in an object with typed
 * references to its views. inflate builds the tree and hands its root to bind. bind finds every
 * required child by ID and passes them all to the private constructor, or throws if one is absent.
 * Callers then use the public final fields and getRoot.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

/**
 * An instance exists only after every view below has been found, so each field stays non-null for
 * the binding's life.
 */
public final class ControllerGeofenceNotificationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not looked up by ID: bind casts the root itself, so this and rootView hold the same object.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RadioButton inRangeRadioButton;

  @NonNull
  public final TitleSubtitleView nameTextView;

  @NonNull
  public final RadioButton outOfRangeRadioButton;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ImageView saveGeofenceNotificationButton;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TitleSubtitleView unitsTextView;

  @NonNull
  public final LinearLayout workingOnContainer;

  private ControllerGeofenceNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull RadioButton inRangeRadioButton,
      @NonNull TitleSubtitleView nameTextView, @NonNull RadioButton outOfRangeRadioButton,
      @NonNull FrameLayout progressBar, @NonNull RadioGroup radioGroup,
      @NonNull ImageView saveGeofenceNotificationButton, @NonNull ConstraintLayout slidingUpPanel,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle, @NonNull TitleSubtitleView unitsTextView,
      @NonNull LinearLayout workingOnContainer) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.inRangeRadioButton = inRangeRadioButton;
    this.nameTextView = nameTextView;
    this.outOfRangeRadioButton = outOfRangeRadioButton;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.saveGeofenceNotificationButton = saveGeofenceNotificationButton;
    this.slidingUpPanel = slidingUpPanel;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.unitsTextView = unitsTextView;
    this.workingOnContainer = workingOnContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not resolved against any
   * container, and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ControllerGeofenceNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static ControllerGeofenceNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed, with attach false, so the inflater can build the root's layout
    // params from it while this method decides whether to add the view.
    View root = inflater.inflate(R.layout.controller_geofence_notification, parent, false);
    if (attachToParent) {
      // The add happens before bind, so the view is already in parent even if bind then throws for
      // a missing child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, or the first cast throws ClassCastException before any
   * child is searched.
   */
  @NonNull
  public static ControllerGeofenceNotificationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
    // Reassigned before each lookup so that, after a break, it holds the ID that came back null.
    int id;
    // A break skips the constructor and lands on the throw below. For example, if both
    // nameTextView and toolbar were absent, id would still be R.id.nameTextView when the break
    // happens, so only that view is reported.
    missingId: {
      id = R.id.inRangeRadioButton;
      RadioButton inRangeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (inRangeRadioButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.outOfRangeRadioButton;
      RadioButton outOfRangeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (outOfRangeRadioButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.saveGeofenceNotificationButton;
      ImageView saveGeofenceNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (saveGeofenceNotificationButton == null) {
        break missingId;
      }

      id = R.id.slidingUpPanel;
      ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.unitsTextView;
      TitleSubtitleView unitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsTextView == null) {
        break missingId;
      }

      id = R.id.workingOnContainer;
      LinearLayout workingOnContainer = ViewBindings.findChildViewById(rootView, id);
      if (workingOnContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; rootView is cast again for the
      // root field, the same object as coordinator.
      return new ControllerGeofenceNotificationBinding((CoordinatorLayout) rootView, coordinator,
          inRangeRadioButton, nameTextView, outOfRangeRadioButton, progressBar, radioGroup,
          saveGeofenceNotificationButton, slidingUpPanel, toolbar, tvTitle, unitsTextView,
          workingOnContainer);
    }
    // Turns the numeric ID into its qualified resource name, so the message shows an entry such as
    // workingOnContainer rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
