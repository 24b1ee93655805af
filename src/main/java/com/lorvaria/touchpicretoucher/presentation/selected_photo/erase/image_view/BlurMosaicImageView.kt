/*
 * Shows a photo scaled to fit the view over a blurred or pixelated copy of itself, and lets the
 * user wipe parts of the photo away with a finger so the effect shows through. setImage picks the
 * image and mode. Each onDraw then lazily builds sourceBitmap (a copy of the fitted photo) and the
 * effect layer for the mode, draws the layer centred, strokes the finger path into sourceBitmap to
 * clear those pixels, and draws sourceBitmap on top. Touches add to that path in bitmap
 * coordinates, and getImage flattens the effect under the partly cleared photo at the fitted size.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.image_view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.utils.constants.BRUSH_RADIUS
import com.lorvaria.touchpicretoucher.utils.constants.BRUSH_SIZE
import com.lorvaria.touchpicretoucher.utils.constants.ERASE_BLUR
import com.lorvaria.touchpicretoucher.utils.constants.ERASE_MOSAIC
import com.lorvaria.touchpicretoucher.utils.constants.MIN_SIZE_ERASE_BRUSH

import kotlin.math.max

class BlurMosaicImageView(context: Context, attributeSet: AttributeSet) :
    AppCompatImageView(context, attributeSet) {

    /**
     * Bound to sourceBitmap in initView, so path strokes change that bitmap's pixels rather than
     * the screen.
     */
    private val sourceCanvas = Canvas()
    private var destPaint = Paint()
    private var destPath = Path()
    private var blurBitmap: Bitmap? = null
    private var mosaicBitmap: Bitmap? = null
    private var originalBitmap: Bitmap? = null
    /**
     * Only ERASE_BLUR and ERASE_MOSAIC build layers; with any other mode nothing is built and
     * touches are refused.
     */
    private var mode: String = ""
    private var sourceBitmap: Bitmap? = null
    private var brushSize = BRUSH_SIZE
    private val brushRadius = BRUSH_RADIUS

    /**
     * Both preview circles stay invisible at alpha 0 until startChangingBrushDiameter raises it.
     */
    private var brushPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.blue_alpha_80)
        alpha = 0
    }
    private var radiusPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.white_alpha_30)
        alpha = 0
    }

    private fun initBlurView(image: Bitmap) {
        initView(image)
        destPaint.strokeCap = Paint.Cap.ROUND

        // Built only while null, so later draws of the same image keep it; setImage drops it for
        // another image.
        if (blurBitmap == null) blurBitmap = getBlurBitmap(image)
    }

    private fun initMosaicView(image: Bitmap) {
        initView(image)
        destPaint.strokeCap = Paint.Cap.SQUARE
        if (mosaicBitmap == null) mosaicBitmap = getMosaicBitmap(image)
    }

    /**
     * Runs its setup only while sourceBitmap is null, that is on the first draw and after the view
     * has been set GONE. The fitted size and brush width are fixed at that moment.
     */
    private fun initView(image: Bitmap) {
        if (sourceBitmap == null) {
            sourceBitmap = Bitmap.createBitmap(
                image.width,
                image.height, Bitmap.Config.ARGB_8888
            )
            sourceCanvas.setBitmap(sourceBitmap!!)
            sourceCanvas.drawBitmap(image, 0f, 0f, null)
            destPaint.alpha = 0
            destPaint.isAntiAlias = true
            destPaint.style = Paint.Style.STROKE
            destPaint.strokeJoin = Paint.Join.ROUND
            destPaint.strokeWidth = brushSize
            // DST_IN keeps the destination scaled by the paint's alpha, and that alpha is 0, so
            // every stroked pixel of sourceBitmap becomes transparent.
            destPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }

    fun setImage(image: Bitmap, mode: String) {
        // Another image, such as the result of an earlier tool, gets its own effect layers.
        if (image !== originalBitmap) {
            blurBitmap = null
            mosaicBitmap = null
        }
        originalBitmap = image
        this.mode = mode
        // A new path drops pending strokes, but pixels already cleared in sourceBitmap stay
        // cleared.
        destPath = Path()
        invalidate()
    }

    private fun init(image: Bitmap) {
        when (mode) {
            ERASE_BLUR -> initBlurView(image)
            ERASE_MOSAIC -> initMosaicView(image)
        }
    }

    fun setBlurMosaicDiameter(diameter: Float) {
        // Resetting the path stops earlier strokes from being redrawn at the new width; what they
        // already cleared is kept.
        brushSize = MIN_SIZE_ERASE_BRUSH + diameter
        destPaint.strokeWidth = brushSize
        destPath = Path()
        invalidate()
    }

    /**
     * No invalidate here, so the circles appear with the next draw, such as the one
     * setBlurMosaicDiameter requests.
     */
    fun startChangingBrushDiameter() {
        brushPaint.alpha = 204
        radiusPaint.alpha = 77
    }

    fun stopChangingBrushDiameter() {
        brushPaint.alpha = 0
        radiusPaint.alpha = 0
        invalidate()
    }

    /**
     * Needs a prior draw in this mode, since sourceBitmap and the layer are forced non-null. The
     * result has the fitted size, not the original photo's size.
     */
    fun getImage(): Bitmap {
        val result =
            Bitmap.createBitmap(sourceBitmap!!.width, sourceBitmap!!.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        when (mode) {
            ERASE_BLUR -> canvas.drawBitmap(blurBitmap!!, 0f, 0f, null)
            ERASE_MOSAIC -> canvas.drawBitmap(mosaicBitmap!!, 0f, 0f, null)
        }
        canvas.drawBitmap(sourceBitmap!!, 0f, 0f, null)
        return result
    }

    override fun onDraw(canvas: Canvas) {
        // A new scaled copy is made on every draw, but init uses it only when a layer is still
        // missing.
        getOptimalImage()?.let {
            init(it)
        }

        when (mode) {
            ERASE_BLUR -> drawBlurImage(canvas)
            ERASE_MOSAIC -> drawMosaicImage(canvas)
        }
        // Strokes the whole path again on each draw; repeating it over pixels already cleared
        // leaves them cleared.
        sourceCanvas.drawPath(destPath, destPaint)
        drawOriginalImage(canvas)
        drawBrushSize(canvas)
    }

    private fun drawBrushSize(canvas: Canvas) {
        val posX = this.width / 2f
        val posY = this.height / 2f
        // Two circles at the view centre: a fixed outer ring, and an inner disc showing the
        // current stroke diameter.
        canvas.drawCircle(posX, posY, brushRadius, radiusPaint)
        canvas.drawCircle(posX, posY, brushSize / 2, brushPaint)
    }

    private fun getOptimalImage(): Bitmap? {
        originalBitmap?.let { bitmap ->
            val originalPhotoWidth = bitmap.width
            val originalPhotoHeight = bitmap.height
            val widthScale = originalPhotoWidth.toFloat() / this.width.toFloat()
            val heightScale = originalPhotoHeight.toFloat() / this.height.toFloat()
            // The larger ratio makes the image fit both sides. A 4000x3000 photo in a 1000x1000
            // view gives ratios 4 and 3, so it is scaled down by 4 to 1000x750.
            val resamplingRatio = max(widthScale, heightScale)
            return Bitmap.createScaledBitmap(
                bitmap,
                (originalPhotoWidth / resamplingRatio).toInt(),
                (originalPhotoHeight / resamplingRatio).toInt(),
                true
            )
        } ?: return null
    }

    private fun drawOriginalImage(canvas: Canvas) {
        sourceBitmap?.let {
            canvas.drawBitmap(
                it,
                (this.width - it.width) / 2f,
                (this.height - it.height) / 2f,
                null
            )
        }
    }

    private fun drawBlurImage(canvas: Canvas) {
        blurBitmap?.let {
            canvas.drawBitmap(
                it,
                (this.width - it.width) / 2f,
                (this.height - it.height) / 2f,
                null
            )
        }
    }

    private fun drawMosaicImage(canvas: Canvas) {
        mosaicBitmap?.let {
            canvas.drawBitmap(
                it,
                (this.width - it.width) / 2f,
                (this.height - it.height) / 2f,
                null
            )
        }
    }

    private fun getBlurBitmap(image: Bitmap): Bitmap {
        val outputBitmap = Bitmap.createBitmap(
            image.width,
            image.height, Bitmap.Config.ARGB_8888
        )
        // Wraps the source and output bitmaps as RenderScript allocations and blurs them with
        // radius 20 using 8-bit four-channel elements. The result is copied back into outputBitmap
        // before the RenderScript context is destroyed.
        val renderScript = RenderScript.create(context)
        val tmpIn = Allocation.createFromBitmap(renderScript, image)
        val tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap)
        val theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.setRadius(20f)
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)
        renderScript.destroy()
        return outputBitmap
    }

    private fun getMosaicBitmap(image: Bitmap): Bitmap {
        val mosaicbitmapWidth = image.width
        val mosaicbitmapHeight = image.height
        val mosaicbitmap = Bitmap.createBitmap(
            mosaicbitmapWidth, mosaicbitmapHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(mosaicbitmap)
        val paint = Paint()
        // Tiles are 40 pixels square; a fractional count adds a partial last tile, which is
        // clipped by the bitmap edge.
        val w = mosaicbitmapWidth / 40f
        val h = mosaicbitmapHeight / 40f
        var i = 0
        while (i < h) {
            var j = 0
            while (j < w) {
                // Each tile takes the colour 4 pixels in from its top-left corner. When that point
                // lies outside the bitmap, the centre pixel is used instead: a 1002-wide image has
                // a last tile starting at 1000 that would sample 1004.
                val posX = ((j + 0.1) * 40).toInt()
                val posY = ((i + 0.1) * 40).toInt()
                paint.color = if (posX < mosaicbitmapWidth && posY < mosaicbitmapHeight)
                    image.getPixel(posX, posY)
                else image.getPixel(mosaicbitmapWidth / 2, mosaicbitmapHeight / 2)
                canvas.drawRect((j * 40).toFloat(), (i * 40).toFloat(), ((j + 1) * 40).toFloat(), ((i + 1) * 40).toFloat(), paint)
                j++
            }
            i++
        }
        canvas.setBitmap(null)
        return mosaicbitmap
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Uses the same centring offset as drawing to map touches into bitmap coordinates. This
        // needs sourceBitmap, which the first supported draw creates; before it the touch is not
        // taken.
        val source = sourceBitmap ?: return false
        val posX = event.x - (this.width - source.width) / 2f
        val posY = event.y - (this.height - source.height) / 2f
        // Only down and move are taken; up and all other actions return false and leave the path
        // as it is.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                destPath.moveTo(posX, posY)
            }
            MotionEvent.ACTION_MOVE -> {
                destPath.lineTo(posX, posY)
            }
            else -> {
                return false
            }
        }
        invalidate()
        return true
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == View.GONE) {
            // Dropping it makes the next draw rebuild sourceBitmap from the current image and
            // stroke the current path into it again.
            sourceBitmap = null
        }
        super.setVisibility(visibility)
    }
}
