/*
 * Binds the fragment_selected_photo layout to an object holding its root ConstraintLayout and ten
 * child views as non-null typed fields. The inflate overloads mirror each other: the short one
 * supplies a null parent and no attachment, and the long one inflates detached, attaches on
 * request and hands the root to bind. bind looks the views up inside a labeled block, where any
 * failed lookup breaks out to a single throw after the block. The only way past that throw is the
 * return at the end of the block.
 */
package com.lorvaria.touchpicretoucher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorvaria.touchpicretoucher.R;

public final class FragmentSelectedPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonEdit;

  @NonNull
  public final TextView buttonErase;

  @NonNull
  public final TextView buttonNo;

  @NonNull
  public final AppCompatImageView buttonPremium;

  @NonNull
  public final TextView buttonShare;

  @NonNull
  public final TextView buttonYes;

  @NonNull
  public final AppCompatImageView imageEdit;

  @NonNull
  public final ConstraintLayout shareMsg;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout tools;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentSelectedPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonEdit, @NonNull TextView buttonErase, @NonNull TextView buttonNo,
      @NonNull AppCompatImageView buttonPremium, @NonNull TextView buttonShare,
      @NonNull TextView buttonYes, @NonNull AppCompatImageView imageEdit,
      @NonNull ConstraintLayout shareMsg, @NonNull Toolbar toolbar,
      @NonNull LinearLayout tools) {
    this.rootView = rootView;
    this.buttonEdit = buttonEdit;
    this.buttonErase = buttonErase;
    this.buttonNo = buttonNo;
    this.buttonPremium = buttonPremium;
    this.buttonShare = buttonShare;
    this.buttonYes = buttonYes;
    this.imageEdit = imageEdit;
    this.shareMsg = shareMsg;
    this.toolbar = toolbar;
    this.tools = tools;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectedPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectedPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_selected_photo, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectedPhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, the label is left with its ID still in "id" for the exception.
    int id;
    // Locals declared inside the block go out of scope after it, so the constructor call that uses
    // them has to stay inside as well.
    missingId: {
      id = R.id.button_edit;
      // findViewById's result is cast to the declared type on assignment, so a view of another
      // class under this ID fails with ClassCastException rather than reaching the null check.
      TextView buttonEdit = rootView.findViewById(id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_erase;
      TextView buttonErase = rootView.findViewById(id);
      if (buttonErase == null) {
        break missingId;
      }

      id = R.id.button_no;
      TextView buttonNo = rootView.findViewById(id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.button_premium;
      AppCompatImageView buttonPremium = rootView.findViewById(id);
      if (buttonPremium == null) {
        break missingId;
      }

      id = R.id.button_share;
      TextView buttonShare = rootView.findViewById(id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.button_yes;
      TextView buttonYes = rootView.findViewById(id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.image_edit;
      AppCompatImageView imageEdit = rootView.findViewById(id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.share_msg;
      ConstraintLayout shareMsg = rootView.findViewById(id);
      if (shareMsg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tools;
      LinearLayout tools = rootView.findViewById(id);
      if (tools == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast still requires the passed
      // root to be a ConstraintLayout.
      return new FragmentSelectedPhotoBinding((ConstraintLayout) rootView, buttonEdit, buttonErase,
          buttonNo, buttonPremium, buttonShare, buttonYes, imageEdit, shareMsg, toolbar, tools);
    }
    // If, say, button_yes is absent, id still holds R.id.button_yes and the message ends in its
    // full name, com.lorvaria.touchpicretoucher:id/button_yes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
