package com.jalberix.wialon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalberix.wialon.R;
import com.jalberix.wialon.presentation.support.views.TitleSubtitleView;

/**
 * Holds the view of R.layout.item_title_subtitle, a row that is a single TitleSubtitleView. The
 * layout has no child ids, so bind has nothing to look up.
 */
public final class ItemTitleSubtitleBinding implements ViewBinding {
  @NonNull
  private final TitleSubtitleView rootView;

  private ItemTitleSubtitleBinding(@NonNull TitleSubtitleView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TitleSubtitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitleSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root; parent only supplies layout params.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_title_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTitleSubtitleBinding bind(@NonNull View rootView) {
    // With no child to look up there is no missing-view case; only a null root is reported.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTitleSubtitleBinding((TitleSubtitleView) rootView);
  }
}
