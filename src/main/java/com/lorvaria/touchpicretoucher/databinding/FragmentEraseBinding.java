/*
 * Binds the fragment_erase layout, resolving 20 required views, among them an EraseSeekBar, the
 * custom BrushImageView and BlurMosaicImageView, and a SpinKitView, plus the root
 * ConstraintLayout, into final fields. inflate inflates the layout and passes the root to bind,
 * and bind can also be called alone on an existing view. The first ID that cannot be found ends
 * binding with a NullPointerException naming it, so an instance always has every view.
 */
package com.lorvaria.touchpicretoucher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lorvaria.touchpicretoucher.R;
import com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.image_view.BlurMosaicImageView;
import com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.image_view.BrushImageView;
import com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.seek_bar.EraseSeekBar;

/**
 * Instances exist only through bind, so every public field is non-null for the life of the object.
 */
public final class FragmentEraseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An EraseSeekBar, a different class from the EditSeekBar in the edit layout, so the two
   * layouts' seek bars cannot be swapped without changing this type.
   */
  @NonNull
  public final EraseSeekBar brushSeekBar;

  @NonNull
  public final LinearLayout brushTools;

  @NonNull
  public final AppCompatImageView buttonBlur;

  @NonNull
  public final AppCompatImageView buttonBrush;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final AppCompatImageView buttonCompare;

  @NonNull
  public final AppCompatImageView buttonMosaic;

  @NonNull
  public final TextView buttonOk;

  @NonNull
  public final AppCompatImageView buttonPremium;

  @NonNull
  public final ConstraintLayout cancelOk;

  @NonNull
  public final LinearLayout demarcationLine;

  @NonNull
  public final LinearLayout eraseTools;

  @NonNull
  public final AppCompatImageView iconBrushSize;

  /**
   * Both custom image views are bound by exact type, so the layout must declare these classes at
   * image_blur_mosaic and image_brush; a plain ImageView there makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final BlurMosaicImageView imageBlurMosaic;

  @NonNull
  public final BrushImageView imageBrush;

  @NonNull
  public final AppCompatImageView imageCompare;

  @NonNull
  public final AppCompatImageView imageEdit;

  @NonNull
  public final FrameLayout loaderBrush;

  /**
   * Only the reference is held; nothing here starts or stops the spinner's animation.
   */
  @NonNull
  public final SpinKitView spinKit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; its 20 view parameters plus the root are supplied only by bind, in the same order as
   * the lookups.
   */
  private FragmentEraseBinding(@NonNull ConstraintLayout rootView,
      @NonNull EraseSeekBar brushSeekBar, @NonNull LinearLayout brushTools,
      @NonNull AppCompatImageView buttonBlur, @NonNull AppCompatImageView buttonBrush,
      @NonNull TextView buttonCancel, @NonNull AppCompatImageView buttonCompare,
      @NonNull AppCompatImageView buttonMosaic, @NonNull TextView buttonOk,
      @NonNull AppCompatImageView buttonPremium, @NonNull ConstraintLayout cancelOk,
      @NonNull LinearLayout demarcationLine, @NonNull LinearLayout eraseTools,
      @NonNull AppCompatImageView iconBrushSize, @NonNull BlurMosaicImageView imageBlurMosaic,
      @NonNull BrushImageView imageBrush, @NonNull AppCompatImageView imageCompare,
      @NonNull AppCompatImageView imageEdit, @NonNull FrameLayout loaderBrush,
      @NonNull SpinKitView spinKit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.brushSeekBar = brushSeekBar;
    this.brushTools = brushTools;
    this.buttonBlur = buttonBlur;
    this.buttonBrush = buttonBrush;
    this.buttonCancel = buttonCancel;
    this.buttonCompare = buttonCompare;
    this.buttonMosaic = buttonMosaic;
    this.buttonOk = buttonOk;
    this.buttonPremium = buttonPremium;
    this.cancelOk = cancelOk;
    this.demarcationLine = demarcationLine;
    this.eraseTools = eraseTools;
    this.iconBrushSize = iconBrushSize;
    this.imageBlurMosaic = imageBlurMosaic;
    this.imageBrush = imageBrush;
    this.imageCompare = imageCompare;
    this.imageEdit = imageEdit;
    this.loaderBrush = loaderBrush;
    this.spinKit = spinKit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEraseBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent, so attachToParent has to stay false here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself here, so the returned view is always the layout root
    // that bind expects.
    View root = inflater.inflate(R.layout.fragment_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the same lookup-then-report scheme as the other bindings, with 20 lookups made in
   * alphabetical order of field name.
   */
  @NonNull
  public static FragmentEraseBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // On a miss, the break leaves id on the failed ID; for example, if spin_kit is missing, the
    // first 18 lookups pass and the message names spin_kit.
    missingId: {
      id = R.id.brush_seek_bar;
      EraseSeekBar brushSeekBar = rootView.findViewById(id);
      if (brushSeekBar == null) {
        break missingId;
      }

      id = R.id.brush_tools;
      LinearLayout brushTools = rootView.findViewById(id);
      if (brushTools == null) {
        break missingId;
      }

      id = R.id.button_blur;
      AppCompatImageView buttonBlur = rootView.findViewById(id);
      if (buttonBlur == null) {
        break missingId;
      }

      id = R.id.button_brush;
      AppCompatImageView buttonBrush = rootView.findViewById(id);
      if (buttonBrush == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      TextView buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_compare;
      AppCompatImageView buttonCompare = rootView.findViewById(id);
      if (buttonCompare == null) {
        break missingId;
      }

      id = R.id.button_mosaic;
      AppCompatImageView buttonMosaic = rootView.findViewById(id);
      if (buttonMosaic == null) {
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

      id = R.id.cancel_ok;
      ConstraintLayout cancelOk = rootView.findViewById(id);
      if (cancelOk == null) {
        break missingId;
      }

      id = R.id.demarcation_line;
      LinearLayout demarcationLine = rootView.findViewById(id);
      if (demarcationLine == null) {
        break missingId;
      }

      id = R.id.erase_tools;
      LinearLayout eraseTools = rootView.findViewById(id);
      if (eraseTools == null) {
        break missingId;
      }

      id = R.id.icon_brush_size;
      AppCompatImageView iconBrushSize = rootView.findViewById(id);
      if (iconBrushSize == null) {
        break missingId;
      }

      id = R.id.image_blur_mosaic;
      BlurMosaicImageView imageBlurMosaic = rootView.findViewById(id);
      if (imageBlurMosaic == null) {
        break missingId;
      }

      id = R.id.image_brush;
      BrushImageView imageBrush = rootView.findViewById(id);
      if (imageBrush == null) {
        break missingId;
      }

      id = R.id.image_compare;
      AppCompatImageView imageCompare = rootView.findViewById(id);
      if (imageCompare == null) {
        break missingId;
      }

      // image_edit and toolbar also exist in the edit layout, but each binding searches only its
      // own root, so neither picks up the other's views.
      id = R.id.image_edit;
      AppCompatImageView imageEdit = rootView.findViewById(id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.loader_brush;
      FrameLayout loaderBrush = rootView.findViewById(id);
      if (loaderBrush == null) {
        break missingId;
      }

      id = R.id.spin_kit;
      SpinKitView spinKit = rootView.findViewById(id);
      if (spinKit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast is reached only after every lookup succeeds, so a wrong root type shows up as
      // ClassCastException, not as the missing-view message.
      return new FragmentEraseBinding((ConstraintLayout) rootView, brushSeekBar, brushTools,
          buttonBlur, buttonBrush, buttonCancel, buttonCompare, buttonMosaic, buttonOk,
          buttonPremium, cancelOk, demarcationLine, eraseTools, iconBrushSize, imageBlurMosaic,
          imageBrush, imageCompare, imageEdit, loaderBrush, spinKit, toolbar);
    }
    // Runs only when the labeled block was left by break, which means id names a view that is
    // absent from the tree.
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends the full resource name, for example ending in id/loader_brush when that
    // frame is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
