/*
 * Draws a seek bar whose active fill grows from the horizontal centre. A faint track spans the
 * padded width, then a fill extends left while progress is under 50 or right otherwise, and the
 * thumb is drawn last so it sits on top. Each draw reuses one Rect and one Paint, recoloured for
 * each pass.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.edit.seek_bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.lorvaria.touchpicretoucher.R

class EditSeekBar(context: Context, attributeSet: AttributeSet) :
    AppCompatSeekBar(context, attributeSet) {

    private var rect = Rect()
    private var paint = Paint()
    private val seekBarHeight = 6

    override fun onDraw(canvas: Canvas) {
        drawProgressBackground(canvas)
        // At progress 50 with max 100, the right branch runs with zero width, so only the track
        // shows.
        if (progress < 50) {
            drawProgressLeft(canvas)
        } else {
            drawProgressRight(canvas)
        }
        drawThumb(canvas)
    }

    private fun drawThumb(canvas: Canvas) {
        if (thumb != null) {
            // Saving and restoring limits the padding translation to the thumb alone.
            val countCanvas = canvas.save()
            canvas.translate(paddingLeft.toFloat() - thumbOffset, paddingTop.toFloat())
            thumb.draw(canvas)
            canvas.restoreToCount(countCanvas)
        }
    }

    private fun drawProgressBackground(canvas: Canvas) {
        rect.set(paddingStart, height / 2 - seekBarHeight / 2, width - paddingEnd,
            height / 2 + seekBarHeight / 2)
        paint.color = ContextCompat.getColor(context, R.color.white_alpha_30)

        canvas.drawRect(rect, paint)
    }

    private fun drawProgressLeft(canvas: Canvas) {
        // Scaled by the track's width between the paddings: with width 1000, no padding, max 100
        // and progress 30, the left edge is 500 - 1000 * 20 / 100 = 300, so the fill spans 300..500.
        rect.set(width / 2 - (width - paddingStart - paddingEnd) * (max / 2 - progress) / max, height / 2 - seekBarHeight / 2, width / 2,
            height / 2 + seekBarHeight / 2)
        paint.color = ContextCompat.getColor(context, R.color.button_active)
        canvas.drawRect(rect, paint)
    }

    private fun drawProgressRight(canvas: Canvas) {
        // Mirror of the left fill: with width 1000, no padding, max 100 and progress 80, the right
        // edge is 500 + 1000 * 30 / 100 = 800.
        rect.set(width / 2, height / 2 - seekBarHeight / 2, width / 2 + (width - paddingStart - paddingEnd) * (progress - max / 2) / max,
            height / 2 + seekBarHeight / 2)
        paint.color = ContextCompat.getColor(context, R.color.button_active)
        canvas.drawRect(rect, paint)
    }
}
