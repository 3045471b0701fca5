/*
 * LinearLayout that keeps a checked flag and shows it by its activated state and background
 * colour. The constructor installs a click listener that toggles the flag and then reports the new
 * state. setChecked is the only place where the flag and its look change, and toggle goes through
 * it.
 */
package com.jalberix.wialon.presentation.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalberix.wialon.R;

/**
 * A row that a tap checks or unchecks. A checked row has a light accent background and is
 * activated. Only a tap notifies the OnCheckableClickListener; setChecked does not.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
  private boolean checked;
  @Nullable
  private OnCheckableClickListener onCheckableClickListener;

  public CheckableLinearLayout(Context context) {
    this(context, null);
  }

  public CheckableLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Calling setOnClickListener later would replace this listener, and taps would then neither
    // toggle nor notify.
    setOnClickListener(view -> {
      toggle();
      if (onCheckableClickListener != null) {
        // Called after toggle, so the listener gets the state the tap produced.
        onCheckableClickListener.onCheckableClick(this, checked);
      }
    });
  }

  public void setOnCheckableClickListener(@Nullable OnCheckableClickListener listener) {
    onCheckableClickListener = listener;
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
    // Activated lets child views with activated-state drawables follow the checked state.
    setActivated(checked);
    setBackgroundColor(ContextCompat.getColor(getContext(),
        checked ? R.color.colorChecked : android.R.color.transparent));
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }
}
