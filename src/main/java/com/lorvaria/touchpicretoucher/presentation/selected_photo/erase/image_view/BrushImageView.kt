/*
 * Shows a bitmap fitted and centred in the view and lets the user retouch it by dragging a brush
 * over it. The first draw after setImage, or after setVisibility dropped the working copy, scales
 * originalBitmap to fit and copies it into sourceBitmap, with an empty brushBitmap layer of the
 * same size. Later draws show the source, the layer, the live stroke path and, while the diameter
 * is changing, two circles at the view centre. On lift, a background coroutine runs
 * overwritePixels for each stroke point, which rebuilds the square around it in the brush layer,
 * blurs the layer and bakes it into the source. After a stroke's points are done, loaderBrush is
 * bumped on the main thread and the view redraws; getImage needs a draw to have run first.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.image_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.utils.constants.BRUSH_RADIUS
import com.lorvaria.touchpicretoucher.utils.constants.BRUSH_SIZE
import com.lorvaria.touchpicretoucher.utils.constants.MIN_SIZE_ERASE_BRUSH

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.math.max

class BrushImageView(context: Context, attributeSet: AttributeSet) :
    AppCompatImageView(context, attributeSet) {

    // Written by the stroke work off the main thread and read by onDraw.
    @Volatile private var sourceBitmap: Bitmap? = null
    @Volatile private var brushBitmap: Bitmap? = null
    /**
     * The image given to setImage; the working copy in sourceBitmap is scaled from it only while
     * sourceBitmap is null.
     */
    private var originalBitmap: Bitmap? = null
    private var touchPaint = Paint()
    private var path = Path()
    /**
     * Stroke width and side of the edited square in bitmap pixels; set by setBrushDiameter and
     * read by overwritePixels off the main thread.
     */
    private var brushSize = BRUSH_SIZE
    private val brushRadius = BRUSH_RADIUS
    private val brushPaint: Paint
    private val radiusPaint: Paint

    /**
     * Counts strokes whose pixel work has finished, starting at 0; bumped on the main thread by
     * saveBrushBitmap so observers can react.
     */
    val loaderBrush = MutableLiveData(0)

    /**
     * Both preview circles start fully transparent, so drawBrushSize paints nothing until
     * startChangingBrushDiameter raises their alpha.
     */
    init {
        brushPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.blue_alpha_80)
            alpha = 0
        }
        radiusPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.white_alpha_30)
            alpha = 0
        }
    }

    /**
     * Runs only while there is no working copy, so later draws keep the retouched source instead
     * of resetting it from the scaled image.
     */
    private fun initView(image: Bitmap) {
        if (sourceBitmap == null) {
            sourceBitmap = Bitmap.createBitmap(image)
            brushBitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
            initPaint()
        }
    }

    /**
     * Replaces the brush layer with an empty one of the given size, used after each point's layer
     * has been merged into the source.
     */
    private fun initBrushBitmap(image: Bitmap) {
        brushBitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
    }

    private fun initPaint() {
        path = Path()
        touchPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.blue_alpha_40)
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = brushSize
        }
    }

    fun setImage(image: Bitmap) {
        originalBitmap = image
        invalidate()
    }

    /**
     * Adds the MIN_SIZE_ERASE_BRUSH floor to the slider value, and also drops any stroke path
     * drawn so far.
     */
    fun setBrushDiameter(diameter: Float) {
        brushSize = diameter + MIN_SIZE_ERASE_BRUSH
        touchPaint.strokeWidth = brushSize
        path = Path()
        invalidate()
    }

    /**
     * Makes the circles visible without invalidating; they show on the next draw, such as the one
     * setBrushDiameter asks for.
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
     * Flattens the layer onto the source into a new bitmap. Both fields must have been set by a
     * draw first, otherwise the !! throws. Synchronized so it never reads them mid-point;
     * overwritePixels calls it while already holding the same lock.
     */
    @Synchronized
    fun getImage(): Bitmap {
        val width = sourceBitmap!!.width
        val height = sourceBitmap!!.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(sourceBitmap!!, 0f, 0f, null)
        canvas.drawBitmap(brushBitmap!!, 0f, 0f, null)
        return result
    }

    /**
     * The scaled image is built on every draw but becomes the source only while the source is
     * null.
     */
    override fun onDraw(canvas: Canvas) {
        getOptimalImage()?.let {
            initView(it)
        }
        drawOriginalImage(canvas)
        drawBrushImage(canvas)
        canvas.drawPath(path, touchPaint)
        drawBrushSize(canvas)
    }

    /**
     * Both circles are centred in the view, not on the touch: the outer one has the fixed
     * BRUSH_RADIUS, the inner one the current brush diameter.
     */
    private fun drawBrushSize(canvas: Canvas) {
        val centerX = width / 2f
        val centerY = height / 2f
        canvas.drawCircle(centerX, centerY, brushRadius, radiusPaint)
        canvas.drawCircle(centerX, centerY, brushSize / 2, brushPaint)
    }

    private fun getOptimalImage(): Bitmap? {
        originalBitmap?.let { image ->
            val width = image.width
            val height = image.height
            // Dividing both sides by the larger ratio fits the image inside the view and keeps its
            // aspect: a 2000x1000 image in a 1000x1000 view gives ratios 2 and 1, so it becomes
            // 1000x500. Smaller images are scaled up the same way.
            val widthRatio = width / getWidth().toFloat()
            val heightRatio = height / getHeight().toFloat()
            val maxRatio = max(widthRatio, heightRatio)
            return Bitmap.createScaledBitmap(
                image,
                (width / maxRatio).toInt(),
                (height / maxRatio).toInt(),
                true
            )
        }
        return null
    }

    /**
     * Centres the bitmap; drawBrushImage uses the same offset, and onTouchEvent undoes it.
     */
    private fun drawOriginalImage(canvas: Canvas) {
        sourceBitmap?.let { bitmap ->
            canvas.drawBitmap(
                bitmap,
                (width - bitmap.width) / 2f,
                (height - bitmap.height) / 2f,
                null
            )
        }
    }

    private fun drawBrushImage(canvas: Canvas) {
        brushBitmap?.let { bitmap ->
            canvas.drawBitmap(
                bitmap,
                (width - bitmap.width) / 2f,
                (height - bitmap.height) / 2f,
                null
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch points are shifted into bitmap space by the centring offset, while the path stays
        // in view space because it is drawn on the view canvas. Until a draw has made the source
        // there is nothing to retouch, so the touch is not taken.
        val source = sourceBitmap ?: return false
        var x = event.x
        // With the 1000x500 bitmap in a 1000x1000 view, the y offset is 250, so a touch at y 300
        // maps to row 50.
        x -= (width - source.width) / 2f
        var y = event.y
        y -= (height - source.height) / 2f
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(event.x, event.y)
                // Points outside the bitmap are recorded too; overwritePixels skips each one whose
                // square does not fit.
                coordinates.add(Pair(x.toInt(), y.toInt()))
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                coordinates.add(Pair(x.toInt(), y.toInt()))
            }
            MotionEvent.ACTION_UP -> {
                touchPaint.alpha = 0
                // A fresh Path clears the drawn stroke from the screen once the finger lifts; the
                // edit then shows through the source.
                initPaint()
                // Pixel work runs off the main thread. saveBrushBitmap goes back to Main because
                // setting LiveData.value and invalidate need the main thread. The work gets this
                // stroke's own points, so a next stroke collects its points apart.
                val points = coordinates.toList()
                coordinates.clear()
                // All points of one stroke are done one after another in a single coroutine, and
                // saveBrushBitmap runs only after the last of them.
                GlobalScope.launch(Dispatchers.IO) {
                    for ((pointX, pointY) in points) {
                        overwritePixels(pointX, pointY)
                    }
                    launch(Dispatchers.Main) {
                        saveBrushBitmap()
                    }
                }
            }
            else -> return false
        }
        invalidate()
        return true
    }

    /**
     * The stroke's points in bitmap space, in touch order.
     */
    private val coordinates: MutableList<Pair<Int, Int>> = ArrayList()

    // Refills the brush square around (x, y) with colours taken from nearby pixels,
    // blurs it and merges it into the source bitmap. Synchronized with getImage and setVisibility,
    // so a point is done whole on the bitmaps it started with; once the source is dropped, the
    // points left have nothing to retouch.
    @Synchronized
    private fun overwritePixels(x: Int, y: Int) {
        if (sourceBitmap == null) return
        // Worked case: brushSize 40.0 gives halfBrushSize 20, so the point (100, 100) edits the
        // 40x40 square from (80, 80) to (119, 119).
        val halfBrushSize = (brushSize / 2).toInt()
        val brushSize = brushSize.toInt()
        val width = sourceBitmap!!.width
        val height = sourceBitmap!!.height
        // Both arrays are bitmap-sized with stride width, but only the first brushSize columns of
        // the first brushSize rows hold square data; the rest stays 0.
        val pixels = IntArray(width * height)
        val result = IntArray(width * height)
        var refillPending = 1
        var pixelSquare = ArrayList<Int>()
        // The square must lie inside the bitmap: with half 20 and size 40, x has to be from 20 to
        // width - 20, and y likewise with height.
        if (x < halfBrushSize || y < halfBrushSize || x - halfBrushSize + brushSize > width ||
            y - halfBrushSize + brushSize > height) {
            return
        }
        // Copies the square to the top-left of pixels, with square row r starting at index r *
        // width.
        sourceBitmap?.getPixels(pixels, 0, width, x - halfBrushSize, y - halfBrushSize, brushSize, brushSize)
        // i walks result and pixels from row 1; row 0 of the square is never written to result, so
        // that row stays transparent in the layer.
        var i = width
        for (k in 0 until height) {
            var countColoredPixels = 0
            var colorForSet = 0
            var j = 0
            while (j < width) {
                // Row 0 only gathers its non-transparent pixels into pixelSquare as the colour
                // source for the upper half; the inner loop moves j past width, so the row ends
                // there.
                if (k == 0) {
                    for (temp in 0 until width) {
                        if (pixels[temp] != 0) {
                            pixelSquare.add(pixels[temp])
                        }
                        j++
                    }
                } else {
                    // Columns past the square and transparent pixels stay transparent in result.
                    result[i] = 0
                    if (pixels[i] != 0) {
                        // Upper rows pick colours from the top-row list by their position among
                        // the row's coloured pixels; lower rows do the same from a list of the
                        // next-to-last row, with the two tests swapped. Near the far side, the
                        // colour comes instead from the pixel just left of the nearest coloured
                        // one at or before half a brush to the right.
                        if (k <= halfBrushSize) {
                            colorForSet = if (countColoredPixels == 0) {
                                pixels[i]
                            } else if (countColoredPixels >= k) {
                                pixelSquare[countColoredPixels]
                            } else {
                                colorForSet
                            }
                            if (countColoredPixels >= brushSize - k) {
                                var m = 0
                                while (pixels[i + halfBrushSize - m] == 0) {
                                    m++
                                }
                                colorForSet = pixels[i + halfBrushSize - m - 1]
                            }
                        } else {
                            colorForSet = if (countColoredPixels == 0) {
                                pixels[i]
                            } else if (countColoredPixels >= brushSize - k) {
                                pixelSquare[countColoredPixels]
                            } else {
                                colorForSet
                            }
                            if (countColoredPixels >= k) {
                                var m = 0
                                while (pixels[i + halfBrushSize - m] == 0) {
                                    m++
                                }
                                colorForSet = pixels[i + halfBrushSize - m - 1]
                            }
                        }
                        result[i] = colorForSet
                        countColoredPixels++
                    }
                    i++
                }
                j++
            }
            // Once, at the middle row, pixelSquare is replaced by the coloured pixels of row
            // brushSize - 2, for example row 38 when the size is 40, and these feed the lower
            // half.
            if (k >= halfBrushSize && refillPending != 0) {
                pixelSquare = ArrayList()
                var temp = (brushSize - 2) * width
                for (q in 0 until width) {
                    if (pixels[temp + q] != 0) {
                        pixelSquare.add(pixels[temp + q])
                    }
                }
                refillPending = 0
            }
        }
        // Writes the built square into the layer at the same place it was read from in the source.
        brushBitmap?.setPixels(result, 0, width, x - halfBrushSize, y - halfBrushSize, brushSize, brushSize)
        // Blurs the brush layer, then bakes it into the source so later points start from the
        // edited image, and clears the layer so the next point does not merge this one again.
        brushBitmap = getBlurBitmap(brushBitmap!!)
        sourceBitmap = getImage()
        initBrushBitmap(sourceBitmap!!)
    }

    private fun saveBrushBitmap() {
        // Each point has merged the brush layer into the source and cleared it already.
        val loader = loaderBrush.value
        // If the value was ever set to null it stays null; otherwise one more finished stroke is
        // counted, so 0 becomes 1.
        loaderBrush.value = if (loader != null) loader + 1 else null
        invalidate()
    }

    /**
     * Makes a blurred copy of the whole layer with a new RenderScript context on each call,
     * destroyed before returning; the radius 10 lies within the 0 to 25 range that
     * ScriptIntrinsicBlur accepts.
     */
    private fun getBlurBitmap(image: Bitmap): Bitmap {
        val outputBitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        val rs = RenderScript.create(context)
        val tmpIn = Allocation.createFromBitmap(rs, image)
        val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setInput(tmpIn)
        script.setRadius(10f)
        script.forEach(tmpOut)
        tmpOut.copyTo(outputBitmap)
        rs.destroy()
        return outputBitmap
    }

    /**
     * Dropping the working copy under the lock makes the next draw rebuild it, with a new empty
     * layer, from originalBitmap, so edits baked into the old source are no longer shown.
     */
    override fun setVisibility(visibility: Int) {
        synchronized(this) { sourceBitmap = null }
        super.setVisibility(visibility)
    }
}
