/*
 * Vertical pair of TextViews built in code rather than from a layout: a 16 sp bold title above a
 * 14 sp subtitle in colorTextSecondary. The constructor reads android:title and android:subtitle
 * from the attributes and passes them to setTitle and setSubtitle. Those setters also let code
 * change either text later.
 */
package com.jalberix.wialon.presentation.support.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalberix.wialon.R;

/**
 * A bold title over a smaller grey subtitle. Both can come from the layout as android:title and
 * android:subtitle.
 */
public class TitleSubtitleView extends LinearLayout {
  private final TextView titleTextView;
  private final TextView subtitleTextView;

  public TitleSubtitleView(Context context) {
    this(context, null);
  }

  public TitleSubtitleView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);

    titleTextView = new TextView(context);
    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    // Keeps the current typeface family and only adds bold.
    titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
    addView(titleTextView);

    subtitleTextView = new TextView(context);
    subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    subtitleTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary));
    addView(subtitleTextView);

    // Each attribute is read from its own one-element array, so index 0 is that attribute. getText
    // returns null when it has no value, and setText shows null as empty.
    TypedArray title = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
    setTitle(title.getText(0));
    // Each TypedArray is recycled once its value has been read.
    title.recycle();

    TypedArray subtitle = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.subtitle});
    setSubtitle(subtitle.getText(0));
    subtitle.recycle();
  }

  public void setTitle(@Nullable CharSequence title) {
    titleTextView.setText(title);
  }

  public void setSubtitle(@Nullable CharSequence subtitle) {
    subtitleTextView.setText(subtitle);
  }
}
