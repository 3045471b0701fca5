/*
 * Inflates or wraps the edit-name dialog layout and exposes its views as typed fields. Both
 * inflate overloads inflate the layout unattached, add the root to the parent themselves if asked,
 * and then pass it to bind. bind finds each child by id and builds the holder through the private
 * constructor. If a child is absent, bind throws a NullPointerException naming that id's resource.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

/**
 * Holds the views of the edit name dialog layout. dialogWindow is the root view itself rather than
 * a child.
 */
public final class ControllerEditNameBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as dialogWindow, since bind casts the one bound
   * view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final EditText nameTextView;

  @NonNull
  public final Button okButton;

  private ControllerEditNameBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull Button dismissButton, @NonNull EditText nameTextView, @NonNull Button okButton) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.dismissButton = dismissButton;
    this.nameTextView = nameTextView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attachToRoot false, so the call returns the layout's own root
    // rather than parent; attaching is done on the next lines instead.
    View root = inflater.inflate(R.layout.controller_edit_name, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerEditNameBinding bind(@NonNull View rootView) {
    // Lookups stop at the first absent view, and id then names it.
    int id;
    missingId: {
      // dialogContainer is checked first, so when several views are absent the message names this
      // one.
      id = R.id.dialogContainer;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // Not looked up: the root itself, so a root of another class throws ClassCastException.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      EditText nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      return new ControllerEditNameBinding((FrameLayout) rootView, dialogContainer, dialogWindow,
          dismissButton, nameTextView, okButton);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message; an id
    // the resources don't know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
