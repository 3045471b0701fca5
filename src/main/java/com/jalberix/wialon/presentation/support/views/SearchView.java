/*
 * Search box made of one EditText inside a FrameLayout. The constructor hooks
 * ViewExtensionsKt.onTextChanged to the field and checks the listener on each change, so a
 * listener set later still gets every change. setText puts the cursor at the end. clear sets empty
 * text, and the listener then receives that empty query.
 */
package com.jalberix.wialon.presentation.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.ViewExtensionsKt;

import kotlin.Unit;

/**
 * A single-line search field. The listener gets the whole query after every change of the text,
 * including changes made by setText and clear.
 */
public class SearchView extends FrameLayout {
  private final EditText editText;
  @Nullable
  private OnSearchQueryListener onSearchQueryListener;

  public SearchView(Context context) {
    this(context, null);
  }

  public SearchView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    editText = new EditText(context);
    editText.setHint(R.string.search);
    editText.setSingleLine(true);
    // onTextChanged fires from afterTextChanged with the whole text, not with the changed range.
    ViewExtensionsKt.onTextChanged(editText, query -> {
      if (onSearchQueryListener != null) {
        onSearchQueryListener.onQueryTextChanged(query);
      }
      // The lambda implements a Kotlin function type returning Unit, so Java has to return
      // Unit.INSTANCE.
      return Unit.INSTANCE;
    });
    addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  @Nullable
  public OnSearchQueryListener getOnSearchQueryListener() {
    return onSearchQueryListener;
  }

  public void setOnSearchQueryListener(@Nullable OnSearchQueryListener listener) {
    onSearchQueryListener = listener;
  }

  public String getText() {
    return editText.getText().toString();
  }

  public void setText(String text) {
    editText.setText(text);
    // Moves the cursor after the last character so that typing continues at the end.
    editText.setSelection(editText.length());
  }

  public void clear() {
    editText.setText("");
  }

  public interface OnSearchQueryListener {
    void onQueryTextChanged(String query);
  }
}
