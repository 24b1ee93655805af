/*
 * Binds the fragment_edit layout. It either inflates the layout or accepts a root that is already
 * inflated, finds each of 37 required views by ID, and keeps them in final public fields next to
 * the root ConstraintLayout. Both inflate overloads lead into bind, which is the only caller of
 * the private constructor, so an instance exists only when every lookup succeeded. The first miss
 * ends binding with a NullPointerException that names the missing ID. Nothing here holds state
 * beyond these references, and no method is called on the bound views themselves.
 */
package com.lorvaria.touchpicretoucher.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.isseiaoki.simplecropview.CropImageView;
import com.lorvaria.touchpicretoucher.R;
import com.lorvaria.touchpicretoucher.presentation.selected_photo.edit.seek_bar.EditSeekBar;

/**
 * Holds one final reference per bound view, each filled once by the private constructor, so an
 * instance never carries a missing view.
 */
public final class FragmentEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView brightnessMax;

  @NonNull
  public final AppCompatImageView brightnessMin;

  /**
   * Typed as the app's own EditSeekBar, so the layout must declare that class or a subclass at
   * this ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditSeekBar brightnessSeekBar;

  @NonNull
  public final LinearLayout brightnessTools;

  @NonNull
  public final TextView buttonBrightness;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonContrast;

  @NonNull
  public final TextView buttonCrop;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final AppCompatImageView buttonPremium;

  @NonNull
  public final TextView buttonRotate;

  @NonNull
  public final ConstraintLayout cancelOk;

  @NonNull
  public final AppCompatImageView contrastMax;

  @NonNull
  public final AppCompatImageView contrastMin;

  @NonNull
  public final EditSeekBar contrastSeekBar;

  @NonNull
  public final LinearLayout contrastTools;

  /**
   * Field names drop the underscores of the resource ID, so R.id.crop_1_1 becomes crop11 and
   * R.id.crop_16_9 becomes crop169; crop169 and crop916 differ only in digit order.
   */
  @NonNull
  public final TextView crop11;

  @NonNull
  public final TextView crop169;

  @NonNull
  public final TextView crop23;

  @NonNull
  public final TextView crop32;

  @NonNull
  public final TextView crop34;

  @NonNull
  public final TextView crop43;

  @NonNull
  public final TextView crop916;

  @NonNull
  public final TextView cropCustom;

  /**
   * Unlike its neighbours, this view's resource ID is already camel case (R.id.cropImageView), so
   * the field and the ID share one spelling.
   */
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final TextView cropOriginal;

  @NonNull
  public final HorizontalScrollView cropTools;

  @NonNull
  public final LinearLayout demarcationLine;

  @NonNull
  public final LinearLayout editTools;

  @NonNull
  public final AppCompatImageView imageEdit;

  @NonNull
  public final AppCompatImageView rotateFlipH;

  @NonNull
  public final AppCompatImageView rotateFlipV;

  @NonNull
  public final AppCompatImageView rotateLeft;

  @NonNull
  public final AppCompatImageView rotateRight;

  @NonNull
  public final LinearLayout rotateTools;

  /**
   * Only stored here: this class never calls onPause or onResume on it, so the GL lifecycle stays
   * with whoever holds the binding.
   */
  @NonNull
  public final GLSurfaceView surfaceView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance can only come from bind, which guarantees every argument is non-null;
   * parameter order matches the lookup order in bind.
   */
  private FragmentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView brightnessMax, @NonNull AppCompatImageView brightnessMin,
      @NonNull EditSeekBar brightnessSeekBar, @NonNull LinearLayout brightnessTools,
      @NonNull TextView buttonBrightness, @NonNull TextView buttonCancel,
      @NonNull TextView buttonContrast, @NonNull TextView buttonCrop, @NonNull TextView buttonOk,
      @NonNull AppCompatImageView buttonPremium, @NonNull TextView buttonRotate,
      @NonNull ConstraintLayout cancelOk, @NonNull AppCompatImageView contrastMax,
      @NonNull AppCompatImageView contrastMin, @NonNull EditSeekBar contrastSeekBar,
      @NonNull LinearLayout contrastTools, @NonNull TextView crop11, @NonNull TextView crop169,
      @NonNull TextView crop23, @NonNull TextView crop32, @NonNull TextView crop34,
      @NonNull TextView crop43, @NonNull TextView crop916, @NonNull TextView cropCustom,
      @NonNull CropImageView cropImageView, @NonNull TextView cropOriginal,
      @NonNull HorizontalScrollView cropTools, @NonNull LinearLayout demarcationLine,
      @NonNull LinearLayout editTools, @NonNull AppCompatImageView imageEdit,
      @NonNull AppCompatImageView rotateFlipH, @NonNull AppCompatImageView rotateFlipV,
      @NonNull AppCompatImageView rotateLeft, @NonNull AppCompatImageView rotateRight,
      @NonNull LinearLayout rotateTools, @NonNull GLSurfaceView surfaceView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.brightnessMax = brightnessMax;
    this.brightnessMin = brightnessMin;
    this.brightnessSeekBar = brightnessSeekBar;
    this.brightnessTools = brightnessTools;
    this.buttonBrightness = buttonBrightness;
    this.buttonCancel = buttonCancel;
    this.buttonContrast = buttonContrast;
    this.buttonCrop = buttonCrop;
    this.buttonOk = buttonOk;
    this.buttonPremium = buttonPremium;
    this.buttonRotate = buttonRotate;
    this.cancelOk = cancelOk;
    this.contrastMax = contrastMax;
    this.contrastMin = contrastMin;
    this.contrastSeekBar = contrastSeekBar;
    this.contrastTools = contrastTools;
    this.crop11 = crop11;
    this.crop169 = crop169;
    this.crop23 = crop23;
    this.crop32 = crop32;
    this.crop34 = crop34;
    this.crop43 = crop43;
    this.crop916 = crop916;
    this.cropCustom = cropCustom;
    this.cropImageView = cropImageView;
    this.cropOriginal = cropOriginal;
    this.cropTools = cropTools;
    this.demarcationLine = demarcationLine;
    this.editTools = editTools;
    this.imageEdit = imageEdit;
    this.rotateFlipH = rotateFlipH;
    this.rotateFlipV = rotateFlipV;
    this.rotateLeft = rotateLeft;
    this.rotateRight = rotateRight;
    this.rotateTools = rotateTools;
    this.surfaceView = surfaceView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same view that was passed to bind, not a copy, so changes made through it show in
   * the displayed hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching; with no parent to build them, the XML root's layout_
   * attributes do not become layout parameters.
   */
  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type while still returning the layout root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_edit, parent, false);
    // Attaching happens after inflation and before bind, so when attachToParent is true the views
    // are already in the parent's hierarchy when the lookups run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all 37 IDs, including one inflated elsewhere; it reads
   * nothing but those IDs and the root's resources.
   */
  @NonNull
  public static FragmentEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID it just tried; success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in constructor-parameter order and stop at the first miss: if both
      // brightness_max and toolbar were absent, only brightness_max would be reported.
      id = R.id.brightness_max;
      AppCompatImageView brightnessMax = rootView.findViewById(id);
      if (brightnessMax == null) {
        break missingId;
      }

      id = R.id.brightness_min;
      AppCompatImageView brightnessMin = rootView.findViewById(id);
      if (brightnessMin == null) {
        break missingId;
      }

      id = R.id.brightness_seek_bar;
      EditSeekBar brightnessSeekBar = rootView.findViewById(id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.brightness_tools;
      LinearLayout brightnessTools = rootView.findViewById(id);
      if (brightnessTools == null) {
        break missingId;
      }

      id = R.id.button_brightness;
      TextView buttonBrightness = rootView.findViewById(id);
      if (buttonBrightness == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_contrast;
      TextView buttonContrast = rootView.findViewById(id);
      if (buttonContrast == null) {
        break missingId;
      }

      id = R.id.button_crop;
      TextView buttonCrop = rootView.findViewById(id);
      if (buttonCrop == null) {
        break missingId;
      }

      id = R.id.button_ok;
      TextView buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_premium;
      AppCompatImageView buttonPremium = rootView.findViewById(id);
      if (buttonPremium == null) {
        break missingId;
      }

      id = R.id.button_rotate;
      TextView buttonRotate = rootView.findViewById(id);
      if (buttonRotate == null) {
        break missingId;
      }

      id = R.id.cancel_ok;
      ConstraintLayout cancelOk = rootView.findViewById(id);
      if (cancelOk == null) {
        break missingId;
      }

      id = R.id.contrast_max;
      AppCompatImageView contrastMax = rootView.findViewById(id);
      if (contrastMax == null) {
        break missingId;
      }

      id = R.id.contrast_min;
      AppCompatImageView contrastMin = rootView.findViewById(id);
      if (contrastMin == null) {
        break missingId;
      }

      id = R.id.contrast_seek_bar;
      EditSeekBar contrastSeekBar = rootView.findViewById(id);
      if (contrastSeekBar == null) {
        break missingId;
      }

      id = R.id.contrast_tools;
      LinearLayout contrastTools = rootView.findViewById(id);
      if (contrastTools == null) {
        break missingId;
      }

      // The seven fixed-ratio labels are looked up one after another; a layout that drops any of
      // them fails binding even if the other crop views exist.
      id = R.id.crop_1_1;
      TextView crop11 = rootView.findViewById(id);
      if (crop11 == null) {
        break missingId;
      }

      id = R.id.crop_16_9;
      TextView crop169 = rootView.findViewById(id);
      if (crop169 == null) {
        break missingId;
      }

      id = R.id.crop_2_3;
      TextView crop23 = rootView.findViewById(id);
      if (crop23 == null) {
        break missingId;
      }

      id = R.id.crop_3_2;
      TextView crop32 = rootView.findViewById(id);
      if (crop32 == null) {
        break missingId;
      }

      id = R.id.crop_3_4;
      TextView crop34 = rootView.findViewById(id);
      if (crop34 == null) {
        break missingId;
      }

      id = R.id.crop_4_3;
      TextView crop43 = rootView.findViewById(id);
      if (crop43 == null) {
        break missingId;
      }

      id = R.id.crop_9_16;
      TextView crop916 = rootView.findViewById(id);
      if (crop916 == null) {
        break missingId;
      }

      id = R.id.crop_custom;
      TextView cropCustom = rootView.findViewById(id);
      if (cropCustom == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.crop_original;
      TextView cropOriginal = rootView.findViewById(id);
      if (cropOriginal == null) {
        break missingId;
      }

      id = R.id.crop_tools;
      HorizontalScrollView cropTools = rootView.findViewById(id);
      if (cropTools == null) {
        break missingId;
      }

      id = R.id.demarcation_line;
      LinearLayout demarcationLine = rootView.findViewById(id);
      if (demarcationLine == null) {
        break missingId;
      }

      id = R.id.edit_tools;
      LinearLayout editTools = rootView.findViewById(id);
      if (editTools == null) {
        break missingId;
      }

      id = R.id.image_edit;
      AppCompatImageView imageEdit = rootView.findViewById(id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.rotate_flip_h;
      AppCompatImageView rotateFlipH = rootView.findViewById(id);
      if (rotateFlipH == null) {
        break missingId;
      }

      id = R.id.rotate_flip_v;
      AppCompatImageView rotateFlipV = rootView.findViewById(id);
      if (rotateFlipV == null) {
        break missingId;
      }

      id = R.id.rotate_left;
      AppCompatImageView rotateLeft = rootView.findViewById(id);
      if (rotateLeft == null) {
        break missingId;
      }

      id = R.id.rotate_right;
      AppCompatImageView rotateRight = rootView.findViewById(id);
      if (rotateRight == null) {
        break missingId;
      }

      id = R.id.rotate_tools;
      LinearLayout rotateTools = rootView.findViewById(id);
      if (rotateTools == null) {
        break missingId;
      }

      id = R.id.surface_view;
      GLSurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      // Other layouts may share this ID, but findViewById searches only rootView and its
      // descendants, so only a toolbar inside this layout can match.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type makes bind
      // throw ClassCastException, and only after all 37 lookups have succeeded.
      return new FragmentEditBinding((ConstraintLayout) rootView, brightnessMax, brightnessMin,
          brightnessSeekBar, brightnessTools, buttonBrightness, buttonCancel, buttonContrast,
          buttonCrop, buttonOk, buttonPremium, buttonRotate, cancelOk, contrastMax, contrastMin,
          contrastSeekBar, contrastTools, crop11, crop169, crop23, crop32, crop34, crop43, crop916,
          cropCustom, cropImageView, cropOriginal, cropTools, demarcationLine, editTools, imageEdit,
          rotateFlipH, rotateFlipV, rotateLeft, rotateRight, rotateTools, surfaceView, toolbar);
    }
    // getResourceName turns the int ID into a full name of the form package:id/entry, for example
    // ending in id/toolbar, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // It is an unchecked exception, so callers are not forced to catch it, and it surfaces where
    // the binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
