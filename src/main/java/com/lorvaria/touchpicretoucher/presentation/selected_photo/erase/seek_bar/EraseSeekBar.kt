/*
 * Draws a custom seek bar in place of the default one, and because super.onDraw is never called,
 * only its own three layers appear. onDraw paints a translucent track across the padded width,
 * then a progress strip, then the thumb on top. Both strips reuse one Rect and one Paint, which
 * are reset before each drawRect.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.seek_bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import com.lorvaria.touchpicretoucher.R

class EraseSeekBar(context: Context, attributeSet: AttributeSet) :
    AppCompatSeekBar(context, attributeSet) {

    private var rect = Rect()
    private var paint = Paint()
    /**
     * Thickness of both strips in pixels, so each spans from height/2 - 3 to height/2 + 3.
     */
    private val seekBarHeight: Int = 6

    override fun onDraw(canvas: Canvas) {
        drawProgressBackground(canvas)
        drawProgress(canvas)
        drawThumb(canvas)
    }

    private fun drawThumb(canvas: Canvas) {
        thumb?.let {
            val saveCount = canvas.save()
            // Moves the canvas to the thumb's padded origin, and restoreToCount undoes this so
            // later drawing is not shifted.
            canvas.translate(paddingLeft.toFloat() - thumbOffset, paddingTop.toFloat())
            it.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }

    private fun drawProgressBackground(canvas: Canvas) {
        this.rect.set(
            this.paddingStart,
            ((this.height / 2) - this.seekBarHeight / 2),
            this.width - this.paddingEnd,
            ((this.height / 2) + this.seekBarHeight / 2)
        )
        paint.color = ContextCompat.getColor(context, R.color.white_alpha_30)
        canvas.drawRect(rect, paint)
    }

    // Progress is drawn relative to the middle of the bar
    private fun drawProgress(canvas: Canvas) {
        // Take width 1000, no end padding and max 100: progress 75 gives pos 25 and a right edge
        // of 500 + 25 * 10 = 750, while progress 50 ends at 500. The step is computed with integer
        // division.
        val pos: Int = this.progress - (this.max / 2)
        this.rect.set(
            this.paddingStart,
            ((this.height / 2) - this.seekBarHeight / 2),
            (this.width / 2) + pos * ((this.width - this.paddingEnd) / this.max),
            ((this.height / 2) + this.seekBarHeight / 2)
        )
        paint.color = ContextCompat.getColor(context, R.color.button_active)
        canvas.drawRect(rect, paint)

    }
}
