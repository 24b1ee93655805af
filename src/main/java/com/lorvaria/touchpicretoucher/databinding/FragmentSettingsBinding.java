/*
 * Binds the fragment_settings layout to an object exposing its root ConstraintLayout plus three
 * child views. It uses the same inflate-then-bind path and labeled-block null checks as the other
 * bindings, so a binding is only created once all three IDs resolve.
 */
package com.lorvaria.touchpicretoucher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvaria.touchpicretoucher.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView buttonPolicy;

  @NonNull
  public final AppCompatImageView imageSettingsIcon;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, so all three views are non-null here.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView buttonPolicy, @NonNull AppCompatImageView imageSettingsIcon,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonPolicy = buttonPolicy;
    this.imageSettingsIcon = imageSettingsIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout parameters; attachment, if
    // requested, happens next and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, the label is left with its ID still in "id" for the exception.
    int id;
    missingId: {
      id = R.id.button_policy;
      AppCompatImageView buttonPolicy = rootView.findViewById(id);
      if (buttonPolicy == null) {
        break missingId;
      }

      id = R.id.image_settings_icon;
      AppCompatImageView imageSettingsIcon = rootView.findViewById(id);
      if (imageSettingsIcon == null) {
        break missingId;
      }

      // Checked last, so a layout missing the toolbar along with an earlier view reports the
      // earlier one.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException unless the view handed to bind is a
      // ConstraintLayout.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, buttonPolicy,
          imageSettingsIcon, toolbar);
    }
    // For a missing button_policy this resolves to
    // com.lorvaria.touchpicretoucher:id/button_policy, appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
