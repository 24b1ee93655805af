/*
 * Binds the fragment_main_screen layout to an object that holds its root ConstraintLayout and
 * eleven child views as non-null typed fields. Both inflate overloads end in bind. The
 * one-argument form passes a null parent and no attachment; the three-argument form inflates
 * detached, adds the root to the parent only when asked, then binds. bind resolves each child by
 * ID in a fixed order and throws NullPointerException naming the first ID it cannot find. Only
 * when all are found does it call the private constructor, so a returned binding never holds a
 * null view.
 */
package com.lorvaria.touchpicretoucher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvaria.touchpicretoucher.R;

/**
 * ViewBinding for {@code fragment_main_screen}.
 */
public final class FragmentMainScreenBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type is ConstraintLayout because bind casts
   * whatever root it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundMain;

  @NonNull
  public final AppCompatImageView buttonPremium;

  @NonNull
  public final LinearLayout demarcationLine;

  @NonNull
  public final GridView gridPhoto;

  @NonNull
  public final AppCompatImageView imageNewPhoto;

  @NonNull
  public final AppCompatImageView imageNoAccess;

  @NonNull
  public final TextView textGoToSettings;

  @NonNull
  public final TextView textNewPhoto;

  @NonNull
  public final TextView textNoAccess;

  @NonNull
  public final TextView textSelectPhoto;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every view passed
   * here was already checked for null.
   */
  private FragmentMainScreenBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundMain,
      @NonNull AppCompatImageView buttonPremium,
      @NonNull LinearLayout demarcationLine,
      @NonNull GridView gridPhoto,
      @NonNull AppCompatImageView imageNewPhoto,
      @NonNull AppCompatImageView imageNoAccess,
      @NonNull TextView textGoToSettings,
      @NonNull TextView textNewPhoto,
      @NonNull TextView textNoAccess,
      @NonNull TextView textSelectPhoto,
      @NonNull Toolbar toolbar
  ) {
    this.rootView = rootView;
    this.backgroundMain = backgroundMain;
    this.buttonPremium = buttonPremium;
    this.demarcationLine = demarcationLine;
    this.gridPhoto = gridPhoto;
    this.imageNewPhoto = imageNewPhoto;
    this.imageNoAccess = imageNoAccess;
    this.textGoToSettings = textGoToSettings;
    this.textNewPhoto = textNewPhoto;
    this.textNoAccess = textNoAccess;
    this.textSelectPhoto = textSelectPhoto;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate layout parameters for the root,
    // so the root's own layout_ attributes are not applied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
    // Passing the parent but false lets the inflater create layout parameters suited to the
    // parent's type, while the actual attachment is left to the next line.
    View root = inflater.inflate(R.layout.fragment_main_screen, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static FragmentMainScreenBinding bind(@NonNull View rootView) {
    // Reused for every lookup so that, at each throw, it holds the ID of the view that was just
    // found missing.
    int id;

    id = R.id.background_main;
    AppCompatImageView background = rootView.findViewById(id);
    if (background == null) {
      // getResourceName turns the numeric ID into its full resource name, so a missing
      // background_main yields "Missing required view with ID:
      // com.lorvaria.touchpicretoucher:id/background_main".
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.button_premium;
    AppCompatImageView buttonPremium = rootView.findViewById(id);
    if (buttonPremium == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.demarcation_line;
    LinearLayout demarcationLine = rootView.findViewById(id);
    if (demarcationLine == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    // Checks run in the order written, so a layout lacking both grid_photo and toolbar reports
    // grid_photo, the earlier one.
    id = R.id.grid_photo;
    GridView gridPhoto = rootView.findViewById(id);
    if (gridPhoto == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.image_new_photo;
    AppCompatImageView imageNewPhoto = rootView.findViewById(id);
    if (imageNewPhoto == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.image_no_access;
    AppCompatImageView imageNoAccess = rootView.findViewById(id);
    if (imageNoAccess == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.text_go_to_settings;
    TextView textGoToSettings = rootView.findViewById(id);
    if (textGoToSettings == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.text_new_photo;
    TextView textNewPhoto = rootView.findViewById(id);
    if (textNewPhoto == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.text_no_access;
    TextView textNoAccess = rootView.findViewById(id);
    if (textNoAccess == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.text_select_photo;
    TextView textSelectPhoto = rootView.findViewById(id);
    if (textSelectPhoto == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    id = R.id.toolbar;
    Toolbar toolbar = rootView.findViewById(id);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    // The cast throws ClassCastException unless rootView is itself a ConstraintLayout, so bind
    // must receive the layout's root, not a parent or child of it.
    return new FragmentMainScreenBinding(
        (ConstraintLayout) rootView,
        background,
        buttonPremium,
        demarcationLine,
        gridPhoto,
        imageNewPhoto,
        imageNoAccess,
        textGoToSettings,
        textNewPhoto,
        textNoAccess,
        textSelectPhoto,
        toolbar
    );
  }
}
