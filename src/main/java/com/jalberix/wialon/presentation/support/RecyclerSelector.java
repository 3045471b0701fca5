/*
 * Horizontal strip of text chips that acts as a single-choice selector. addItem appends a chip
 * tagged with its id and starts it unselected. Tapping the chip, or calling selectItem directly,
 * repaints every chip and tells the listener. The selection exists only in the chips' selected
 * state and colours; no field stores it.
 */
package com.jalberix.wialon.presentation.support;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalberix.wialon.R;

/**
 * A row of tab chips, one per item id. The selected chip is shown in the primary colour; tapping a
 * chip selects it.
 */
public class RecyclerSelector extends LinearLayout {
  @Nullable
  private OnItemSelectedListener onItemSelectedListener;

  public RecyclerSelector(Context context) {
    this(context, null);
  }

  public RecyclerSelector(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  /**
   * Ids are not checked for uniqueness. Two chips with the same id are selected together.
   */
  public void addItem(long id, String title) {
    TextView chip = new TextView(getContext());
    chip.setText(title);
    chip.setTag(id);
    chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    // 16 dp horizontal and 8 dp vertical padding, converted to pixels by dp.
    chip.setPadding(dp(16), dp(8), dp(16), dp(8));
    chip.setOnClickListener(view -> selectItem(id));
    showSelected(chip, false);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.setMarginEnd(dp(8));
    addView(chip, params);
  }

  /**
   * Marks the chip with this id as the selected one and tells the listener, even when that chip
   * was already selected.
   */
  public void selectItem(long id) {
    // Every child is cast to TextView and its tag to Long, so only chips made by addItem may be
    // added to this layout.
    for (int i = 0; i < getChildCount(); i++) {
      TextView chip = (TextView) getChildAt(i);
      // An id that matches no chip leaves every chip unselected, and the listener is still told.
      showSelected(chip, (Long) chip.getTag() == id);
    }
    if (onItemSelectedListener != null) {
      onItemSelectedListener.onItemSelected(id);
    }
  }

  @Nullable
  public OnItemSelectedListener getOnItemSelectedListener() {
    return onItemSelectedListener;
  }

  public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
    onItemSelectedListener = listener;
  }

  private void showSelected(TextView chip, boolean selected) {
    chip.setSelected(selected);
    chip.setBackgroundColor(ContextCompat.getColor(getContext(),
        selected ? R.color.colorPrimary : R.color.colorChip));
    chip.setTextColor(ContextCompat.getColor(getContext(),
        selected ? android.R.color.white : android.R.color.black));
  }

  private int dp(int value) {
    // Rounds to the nearest pixel. Example: at density 1.5, 16 gives 24 and 8 gives 12.
    return Math.round(value * getResources().getDisplayMetrics().density);
  }

  public interface OnItemSelectedListener {
    void onItemSelected(long itemId);
  }
}
