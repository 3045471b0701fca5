package com.jalberix.wialon.presentation.support.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalberix.wialon.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a unit's icon loaded from a URL, with a placeholder until it arrives or when it cannot be
 * loaded.
 */
public class UnitIconImageView extends AppCompatImageView {
  // Shared by all icons; daemon threads, so pending downloads never keep the process alive.
  private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
    Thread thread = new Thread(runnable, "unit-icon");
    thread.setDaemon(true);
    return thread;
  });

  @Nullable
  private String iconUrl;

  public UnitIconImageView(Context context) {
    super(context);
  }

  public UnitIconImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Shows the placeholder at once, then the downloaded image, unless another URL has been set in
   * the meantime (as happens to a recycled row).
   */
  public void setIconUrl(@Nullable String url) {
    iconUrl = url;
    setImageResource(R.drawable.ic_unit_placeholder);
    if (url == null) {
      return;
    }
    EXECUTOR.execute(() -> {
      Bitmap bitmap = download(url);
      if (bitmap != null) {
        post(() -> {
          if (url.equals(iconUrl)) {
            setImageBitmap(bitmap);
          }
        });
      }
    });
  }

  @Nullable
  private static Bitmap download(String url) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(15000);
      try (InputStream input = connection.getInputStream()) {
        return BitmapFactory.decodeStream(input);
      }
    } catch (IOException | RuntimeException e) {
      // The placeholder stays.
      return null;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
