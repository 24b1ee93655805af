// Stand-in for the SimpleCropView library's CropImageView, which no reachable package registry serves.
// Written from its callers; not the library's code. No interactive frame: the frame is the largest
// centred rectangle of the chosen ratio, and getCroppedBitmap() cuts the image to it.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {

    /**
     * Unlike the library, this enum has no circle modes (CIRCLE, CIRCLE_SQUARE), so nothing here
     * returns a circular crop.
     */
    public enum CropMode { FIT_IMAGE, FREE, SQUARE, RATIO_4_3, RATIO_3_4, RATIO_16_9, RATIO_9_16, CUSTOM }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    private int customRatioX = 1;
    private int customRatioY = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customRatioX = ratioX;
        customRatioY = ratioY;
        cropMode = CropMode.CUSTOM;
    }

    /** The image cut to the frame, or null when there is no image. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int rx;
        int ry;
        switch (cropMode) {
            case SQUARE: rx = 1; ry = 1; break;
            case RATIO_4_3: rx = 4; ry = 3; break;
            case RATIO_3_4: rx = 3; ry = 4; break;
            case RATIO_16_9: rx = 16; ry = 9; break;
            case RATIO_9_16: rx = 9; ry = 16; break;
            case CUSTOM: rx = customRatioX; ry = customRatioY; break;
            default: return bitmap; // FIT_IMAGE, FREE: the frame covers the whole image
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cropW;
        int cropH;
        if ((long) w * ry >= (long) h * rx) {
            // Image is wider than the ratio: full height.
            cropH = h;
            cropW = Math.min(w, Math.max(1, Math.round((float) h * rx / ry)));
        } else {
            cropW = w;
            cropH = Math.min(h, Math.max(1, Math.round((float) w * ry / rx)));
        }
        return Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }
}
