package com.jalberix.wialon.presentation.support.views;

import android.widget.Checkable;

/**
 * Told when the user taps a checkable view, with the checked state the tap produced.
 */
public interface OnCheckableClickListener {
  void onCheckableClick(Checkable checkable, boolean isChecked);
}
