/*
 * Inflates or wraps a template row layout and exposes its check mark, text and row as typed
 * fields. Both inflate overloads funnel into bind after the optional addView. bind finds the check
 * mark, casts the root, then finds the text. A missing child ends in a NullPointerException naming
 * that id's resource.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

/**
 * Holds the views of R.layout.item_template, a clickable row with a text and a check mark. root is
 * the row itself.
 */
public final class ItemTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  /**
   * Same object as rootView and getRoot(); bind fills both from one cast of the bound view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView templateTextView;

  private ItemTemplateBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkImageView,
      @NonNull LinearLayout root, @NonNull TextView templateTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.root = root;
    this.templateTextView = templateTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the row itself. Attaching happens only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateBinding bind(@NonNull View rootView) {
    // Lookups stop at the first absent view, and id then names it.
    int id;
    missingId: {
      // The check mark is found first, then the root is cast, then the text is found. So an
      // unusable root fails with ClassCastException only after the check mark was found.
      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // Not looked up: the root itself, so a root of another class throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.templateTextView;
      TextView templateTextView = ViewBindings.findChildViewById(rootView, id);
      if (templateTextView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so none of the fields is null.
      return new ItemTemplateBinding((LinearLayout) rootView, checkImageView, root,
          templateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
