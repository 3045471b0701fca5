/*
 * Exposes the toolbar and the trigger-type list of its layout as typed fields, either by inflating
 * the layout or by binding an existing view. Inflation always goes through bind. bind finds the
 * RecyclerView and then the Toolbar by id, and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

/**
 * Holds the views of R.layout.controller_notifications_trigger_type: a toolbar above the list of
 * trigger types.
 */
public final class ControllerNotificationsTriggerTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerNotificationsTriggerTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationsTriggerTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationsTriggerTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the root, not parent, comes back; adding it to parent
    // is a separate step that needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_notifications_trigger_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationsTriggerTypeBinding bind(@NonNull View rootView) {
    // Lookups stop at the first absent view, and id then names it.
    int id;
    missingId: {
      // The list is looked up before the toolbar, so it is the one named when both are absent.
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

      // The root is only cast, never looked up. A root that is not a LinearLayout throws
      // ClassCastException here, after both children were found.
      return new ControllerNotificationsTriggerTypeBinding((LinearLayout) rootView, recyclerView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
