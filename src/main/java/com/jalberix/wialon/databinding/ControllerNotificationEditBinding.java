/*
 * Holds typed references to the views of the controller_notification_edit layout, whose root is a
 * LinearLayout. Either inflate method builds the view tree and passes it to bind, or a caller
 * passes an already-inflated tree to bind directly. bind looks up all thirteen child views by id
 * and only then calls the private constructor, so every public field of a returned instance is
 * non-null. A missing child ends the lookup with a NullPointerException naming the first absent
 * id, and a root of another type fails with a ClassCastException.
 */
package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.wialon.R;

public final class ControllerNotificationEditBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot(). Because it is typed as LinearLayout,
   * bind requires the layout's root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout delete;

  @NonNull
  public final ImageView editDone;

  @NonNull
  public final LinearLayout name;

  @NonNull
  public final TextView nameHint;

  @NonNull
  public final SwitchCompat registerEventForUnit;

  @NonNull
  public final LinearLayout registerEventForUnitLayout;

  @NonNull
  public final LinearLayout settingsTriggerType;

  @NonNull
  public final TextView settingsTriggerTypeHint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout triggerType;

  @NonNull
  public final TextView triggerTypeHint;

  @NonNull
  public final LinearLayout units;

  @NonNull
  public final TextView unitsHint;

  /**
   * Private, so instances come only from bind, which supplies each argument after checking that it
   * is non-null.
   */
  private ControllerNotificationEditBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout delete, @NonNull ImageView editDone, @NonNull LinearLayout name,
      @NonNull TextView nameHint, @NonNull SwitchCompat registerEventForUnit,
      @NonNull LinearLayout registerEventForUnitLayout, @NonNull LinearLayout settingsTriggerType,
      @NonNull TextView settingsTriggerTypeHint, @NonNull Toolbar toolbar,
      @NonNull LinearLayout triggerType, @NonNull TextView triggerTypeHint,
      @NonNull LinearLayout units, @NonNull TextView unitsHint) {
    this.rootView = rootView;
    this.delete = delete;
    this.editDone = editDone;
    this.name = name;
    this.nameHint = nameHint;
    this.registerEventForUnit = registerEventForUnit;
    this.registerEventForUnitLayout = registerEventForUnitLayout;
    this.settingsTriggerType = settingsTriggerType;
    this.settingsTriggerTypeHint = settingsTriggerTypeHint;
    this.toolbar = toolbar;
    this.triggerType = triggerType;
    this.triggerTypeHint = triggerTypeHint;
    this.units = units;
    this.unitsHint = unitsHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so the root is added at most once.
    View root = inflater.inflate(R.layout.controller_notification_edit, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationEditBinding bind(@NonNull View rootView) {
    // id always holds the id of the view looked up last, so when a lookup returns null and the
    // block is left, the message below names exactly that view.
    int id;
    // Each check leaves this labeled block on the first null. The code after the block is reached
    // only through a break, so reaching it means a view was missing.
    missingId: {
      id = R.id.delete;
      // The returned type is inferred from the variable. A view with this id but another class
      // therefore fails here with a ClassCastException rather than the missing-view error.
      RelativeLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = R.id.name;
      LinearLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameHint;
      TextView nameHint = ViewBindings.findChildViewById(rootView, id);
      if (nameHint == null) {
        break missingId;
      }

      id = R.id.registerEventForUnit;
      SwitchCompat registerEventForUnit = ViewBindings.findChildViewById(rootView, id);
      if (registerEventForUnit == null) {
        break missingId;
      }

      id = R.id.registerEventForUnitLayout;
      LinearLayout registerEventForUnitLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerEventForUnitLayout == null) {
        break missingId;
      }

      id = R.id.settingsTriggerType;
      LinearLayout settingsTriggerType = ViewBindings.findChildViewById(rootView, id);
      if (settingsTriggerType == null) {
        break missingId;
      }

      id = R.id.settingsTriggerTypeHint;
      TextView settingsTriggerTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (settingsTriggerTypeHint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.triggerType;
      LinearLayout triggerType = ViewBindings.findChildViewById(rootView, id);
      if (triggerType == null) {
        break missingId;
      }

      id = R.id.triggerTypeHint;
      TextView triggerTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (triggerTypeHint == null) {
        break missingId;
      }

      id = R.id.units;
      LinearLayout units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      id = R.id.unitsHint;
      TextView unitsHint = ViewBindings.findChildViewById(rootView, id);
      if (unitsHint == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all thirteen lookups succeed, so a wrong
      // root type surfaces only once every child has been found.
      return new ControllerNotificationEditBinding((LinearLayout) rootView, delete, editDone, name,
          nameHint, registerEventForUnit, registerEventForUnitLayout, settingsTriggerType,
          settingsTriggerTypeHint, toolbar, triggerType, triggerTypeHint, units, unitsHint);
    }
    // getResourceName turns the id into its full package:type/entry name. For example, a missing
    // toolbar gives a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
