/*
 * Binds the frament_splash layout to an object holding its root ConstraintLayout, a progress bar
 * and one image view. It inflates detached, optionally attaches, then resolves both children by ID
 * before construction.
 */
package com.lorvaria.touchpicretoucher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvaria.touchpicretoucher.R;

public final class FramentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar splashProgressBar;

  @NonNull
  public final AppCompatImageView v1;

  /**
   * Reached only from bind, after both lookups have returned non-null views.
   */
  private FramentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar splashProgressBar, @NonNull AppCompatImageView v1) {
    this.rootView = rootView;
    this.splashProgressBar = splashProgressBar;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FramentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frament_splash, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramentSplashBinding bind(@NonNull View rootView) {
    // On the first missing view, the label is left with its ID still in "id" for the exception.
    int id;
    missingId: {
      id = R.id.splash_progress_bar;
      ProgressBar splashProgressBar = rootView.findViewById(id);
      if (splashProgressBar == null) {
        break missingId;
      }

      // Looked up after the progress bar, so if both are missing the error names
      // splash_progress_bar.
      id = R.id.v1;
      AppCompatImageView v1 = rootView.findViewById(id);
      if (v1 == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new FramentSplashBinding((ConstraintLayout) rootView, splashProgressBar, v1);
    }
    // Converts the ID left in id into its full resource name, such as
    // com.lorvaria.touchpicretoucher:id/v1, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
