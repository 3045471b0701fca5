/*
 * Binds the list layout. bind looks up four views under the root in order, and inflate produces
 * the root for it. The first absent id ends bind with a NullPointerException naming it. The root,
 * kept for getRoot, must be a LinearLayout.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Holds the views of R.layout.controller_list: a toolbar above a list with its progress and
 * empty-state views.
 */
public final class ControllerListBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, not a looked-up child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noObjectsTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView noObjectsTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.noObjectsTextView = noObjectsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; parent only supplies layout params.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.controller_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerListBinding bind(@NonNull View rootView) {
    // Lookups stop at the first absent view, and id then names it.
    int id;
    // Each break skips the constructor and reaches the throw with id naming the absent view.
    missingId: {
      // Lookups search the root's descendants, never the root, and a found view of another class
      // throws ClassCastException here.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast comes after the four lookups, so a missing view is reported before a root of the
      // wrong class.
      return new ControllerListBinding((LinearLayout) rootView, noObjectsTextView, progressBar,
          recyclerView, toolbar);
    }
    // Resolves the id to its full resource name, such as "com.jalberix.wialon:id/recyclerView",
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
