/*
 * Inflates or wraps a checkable row layout and exposes its unit icon and name views as typed
 * fields. The inflate overloads inflate unattached, optionally add the row to the parent, then
 * pass it to bind. bind casts the root to CheckableLinearLayout, then finds the icon and the name
 * by id. The first absent child makes it throw a NullPointerException naming that id's resource.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.CheckableLinearLayout;
import com.jalberix.wialon.presentation.support.views.UnitIconImageView;

/**
 * Holds the views of R.layout.item_content_visibility, a checkable row with a unit icon and name.
 * checkableLayout is the root itself.
 */
public final class ItemContentVisibilityBinding implements ViewBinding {
  @NonNull
  private final CheckableLinearLayout rootView;

  /**
   * The same object as rootView; bind passes the one cast view for both.
   */
  @NonNull
  public final CheckableLinearLayout checkableLayout;

  @NonNull
  public final UnitIconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemContentVisibilityBinding(@NonNull CheckableLinearLayout rootView,
      @NonNull CheckableLinearLayout checkableLayout, @NonNull UnitIconImageView unitIconImageView,
      @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkableLayout = checkableLayout;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the row itself. When attachToParent is true the
    // row is added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_content_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentVisibilityBinding bind(@NonNull View rootView) {
    // After a break this holds the id of the absent view. Each break follows an assignment, so id
    // is always set on that path.
    int id;
    missingId: {
      // This cast runs before id is first assigned, so a root of another class throws
      // ClassCastException and never the missing-view error.
      CheckableLinearLayout checkableLayout = (CheckableLinearLayout) rootView;

      id = R.id.unitIconImageView;
      UnitIconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      // Looked up only once the icon is found, so a row lacking both reports the icon's id.
      id = R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // rootView is cast again here; the earlier cast already proved it is a
      // CheckableLinearLayout.
      return new ItemContentVisibilityBinding((CheckableLinearLayout) rootView, checkableLayout,
          unitIconImageView, unitNameTextView);
    }
    // The resource name of the failed id, such as its package:type/entry form, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
