/*
 * Drives the Erase screen's blur, mosaic and brush tools with touch events sent straight to their
 * views, then checks the drawn layer and the kept bitmap pixel by pixel. Photos made at the brush
 * view's own size are not rescaled, so test coordinates map one to one onto the result. Brush
 * strokes finish after the touch events, so those tests poll the loader's count. Blur and mosaic
 * have stored free-use counts, which the tests reset through App.
 */
package com.lorvaria.touchpicretoucher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import com.eco.sadpurchase.PurchaseStore
import com.lorvaria.touchpicretoucher.presentation.selected_photo.SelectedPhotoFragment
import com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.EraseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EraseTest : AppTestSupport() {
    private val photo = halvesBitmap()

    private fun openErase(): EraseFragment {
        openSelectedPhoto(photo)
        (screen as SelectedPhotoFragment).binding.buttonErase.performClick()
        idle()
        return screen as EraseFragment
    }

    /**
     * Down and event times are 0 and the coordinates are in the view's own space;
     * dispatchTouchEvent delivers the event with no hit testing.
     */
    private fun View.touch(action: Int, x: Float, y: Float) =
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /**
     * Drawing into a new bitmap runs the view's drawing as a frame would; a view not yet laid out
     * has zero size, and createBitmap then throws.
     */
    private fun View.drawn(): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    /** A horizontal stroke at y, drawn before and after as a frame would. */
    private fun View.stroke(y: Float) {
        // The points run from x 60 through 120 and 180 to 60 px before the right edge.
        drawn()
        touch(MotionEvent.ACTION_DOWN, 60f, y)
        for (x in listOf(120f, 180f, width - 60f)) touch(MotionEvent.ACTION_MOVE, x, y)
        touch(MotionEvent.ACTION_UP, width - 60f, y)
        drawn()
    }

    /** Waits, on the real clock, until the brush view has finished this many strokes. */
    private fun EraseFragment.awaitStrokes(count: Int) {
        // Each pass sleeps 50 ms and then idles the looper so posted counts arrive; after 20 s the
        // assertion fails with the count reached so far.
        val deadline = System.currentTimeMillis() + 20_000
        while (binding.imageBrush.loaderBrush.value != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertEquals(count, binding.imageBrush.loaderBrush.value)
    }

    /** Opens the brush on a white photo of the brush view's size (not rescaled) with these black pixels. */
    private fun EraseFragment.brushOn(black: (x: Int, y: Int, height: Int) -> Boolean): View {
        // The first opening only gives the brush view its size. After Cancel the new photo is set
        // and the brush is reopened to work on it, and the draw builds its layer.
        binding.buttonBrush.performClick()
        idle()
        val view = binding.imageBrush
        val photo = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until view.width) for (y in 0 until view.height) {
            photo.setPixel(x, y, if (black(x, y, view.height)) Color.BLACK else Color.WHITE)
        }
        binding.buttonCancel.performClick()
        sharedViewModel.setImage(photo)
        binding.buttonBrush.performClick()
        idle()
        view.drawn()
        return view
    }

    private fun Bitmap.darkPixels() =
        (0 until width).sumOf { x -> (0 until height).count { y -> Color.red(getPixel(x, y)) < 128 } }

    private fun EraseFragment.clickBack() {
        binding.toolbar.clickNavigation()
        idle()
    }

    @Test
    fun eraseOpensFromTheSelectedPhotoAndTheMenuAppliesAMosaicStroke() {
        // Zeroing the stored count makes this the first free use.
        app.setMosaicUseCount(0)
        val b = openErase().binding
        assertSame(photo, shown(b.imageEdit))
        b.buttonMosaic.performClick()
        idle()
        b.imageBlurMosaic.stroke(100f)
        b.buttonOk.performClick()
        // The apply menu item returns to the selected-photo screen with a new bitmap, which is
        // also the shared image.
        b.toolbar.menu.performIdentifierAction(R.id.action_apply, 0)
        idle()
        val selected = screen as SelectedPhotoFragment
        val applied = shown(selected.binding.imageEdit)
        assertNotSame(photo, applied)
        assertSame(selected.sharedViewModel.image.value, applied)
    }

    /** The test photo is white but for this colour at cell (j, i)'s sample point, 4 px in from its corner. */
    private fun dot(j: Int, i: Int) = Color.rgb(10 + 20 * j, 10 + 20 * i, 0)

    @Test
    fun mosaicStrokeRevealsTheCellColoursAtTheBarsWidthOkKeepsCancelRestores() {
        app.setMosaicUseCount(0)
        val erase = openErase()
        val b = erase.binding
        // The brush view has the layer's size; a photo of that size is not rescaled, so its pixels stay exact.
        b.buttonBrush.performClick()
        idle()
        val dots = Bitmap.createBitmap(b.imageBrush.width, b.imageBrush.height, Bitmap.Config.ARGB_8888)
        dots.eraseColor(Color.WHITE)
        // One coloured pixel per 40 px cell, 4 px in from its corner; for example cell (2, 2)
        // spans 80..119 on both axes, and its pixel at (84, 84) is rgb(50, 50, 0).
        for (j in 0 until dots.width / 40) for (i in 0 until dots.height / 40) dots.setPixel(j * 40 + 4, i * 40 + 4, dot(j, i))
        b.buttonCancel.performClick()
        erase.sharedViewModel.setImage(dots)

        b.buttonMosaic.performClick()
        idle()
        val view = b.imageBlurMosaic
        // Before any stroke, the layer at (100, 100) still shows the photo's white.
        assertEquals(Color.WHITE, view.drawn().getPixel(100, 100))
        view.stroke(100f)
        val shownLayer = view.drawn()
        // The stroke at y 100 puts (100, 100) inside cell (2, 2), which now shows that cell's
        // sample colour, while 60 px lower stays white.
        assertEquals(dot(2, 2), shownLayer.getPixel(100, 100))
        assertEquals(Color.WHITE, shownLayer.getPixel(100, 160))
        b.buttonOk.performClick()
        val kept = shown(b.imageEdit)
        // On the kept image, every cell from 1 to the second-to-last shows its sample colour at
        // its centre; the first and last cells are not checked.
        for (j in 1 until dots.width / 40 - 1) assertEquals(dot(j, 2), kept.getPixel(j * 40 + 20, 100))
        assertEquals(Color.WHITE, kept.getPixel(100, 160))

        // Dragging the bar to 0 shows the size circles and makes the stroke 0 + 40 px wide.
        b.buttonMosaic.performClick()
        idle()
        fun centre() = view.drawn().getPixel(view.width / 2, view.height / 2)
        val unpressed = centre()
        b.brushSeekBar.touch(MotionEvent.ACTION_DOWN, 0f, 10f)
        assertEquals(0, b.brushSeekBar.progress)
        assertNotEquals(unpressed, centre())
        b.brushSeekBar.touch(MotionEvent.ACTION_UP, 0f, 10f)
        // Releasing the bar hides the circles again.
        assertEquals(unpressed, centre())
        // A 40 px stroke at y 220 covers y 200..240, so (100, 235) in cell (2, 5) takes dot(2, 5)
        // and y 250 stays white.
        view.stroke(220f)
        assertEquals(dot(2, 5), view.drawn().getPixel(100, 235))
        assertEquals(Color.WHITE, view.drawn().getPixel(100, 250))
        b.buttonCancel.performClick()
        // Cancel throws the second stroke away and leaves the bitmap kept by the first OK.
        assertSame(kept, shown(b.imageEdit))
    }

    @Test
    fun blurStrokeAcrossTheHalvesRevealsTheirMixAndOkKeepsIt() {
        app.setBlurUseCount(0)
        val b = openErase().binding
        b.buttonBlur.performClick()
        idle()
        val view = b.imageBlurMosaic
        view.stroke(100f)
        b.buttonOk.performClick()
        val kept = shown(b.imageEdit)
        // The layer is the photo fitted to the view and centred in it; the stroke is 90 px wide.
        val y = 100 - (view.height - kept.height) / 2
        // The halves meet at the middle column, so the pixels 3 px to either side lie inside the
        // blurred stroke and must mix red and blue.
        val middle = kept.width / 2
        for (x in listOf(middle - 3, middle + 3)) {
            val mixed = kept.getPixel(x, y)
            assertEquals(255, Color.alpha(mixed))
            assertTrue(Color.red(mixed) in 1..254 && Color.blue(mixed) in 1..254)
        }
        // 80 px lower is beyond the stroke's 45 px half width, so both halves stay pure.
        assertEquals(Color.RED, kept.getPixel(middle - 3, y + 80))
        assertEquals(Color.BLUE, kept.getPixel(middle + 3, y + 80))
        b.buttonBlur.performClick()
        // A second blur is opened, stroked and cancelled, and the kept bitmap stays in place.
        view.stroke(200f)
        b.buttonCancel.performClick()
        assertSame(kept, shown(b.imageEdit))
    }

    @Test
    fun blurAndMosaicOpenTwiceFreeThenTagTheirOfferUntilPurchased() {
        app.setBlurUseCount(0)
        app.setMosaicUseCount(0)
        var erase = openErase()
        var b = erase.binding
        // The first two openings of each tool are free; Cancel closes each one so the next can
        // open.
        repeat(2) {
            for (button in listOf(b.buttonBlur, b.buttonMosaic)) {
                button.performClick()
                assertEquals(View.VISIBLE, b.imageBlurMosaic.visibility)
                b.buttonCancel.performClick()
            }
        }
        // The third opening shows no layer and sets the offer place to blur or pixel instead.
        for ((button, place) in listOf(b.buttonBlur to "blur", b.buttonMosaic to "pixel")) {
            button.performClick()
            assertEquals(View.GONE, b.imageBlurMosaic.visibility)
            assertEquals(place, app.ecosystem.getPurchaseManager().valueOfferPlace)
        }
        assertEquals(2, events().count { it == "EVENT_BRUSH" })
        // Only the openings that succeed are counted, so both counts stop at 2.
        assertEquals(2, app.getBlurUseCount())
        assertEquals(2, app.getMosaicUseCount())

        // The counts are read back by the next Erase screen; a purchase lifts the limit.
        erase.clickBack()
        (screen as SelectedPhotoFragment).binding.buttonErase.performClick()
        idle()
        erase = screen as EraseFragment
        b = erase.binding
        b.buttonMosaic.performClick()
        assertEquals("pixel", app.ecosystem.getPurchaseManager().valueOfferPlace)
        // After a purchase and a requery the limit is lifted; an opening still adds to the count,
        // which takes blur to 3.
        PurchaseStore.purchase("12msub", false)
        app.ecosystem.reInitPurchaseManager(activity)
        idle()
        b.buttonMosaic.performClick()
        assertEquals(View.VISIBLE, b.imageBlurMosaic.visibility)
        b.buttonCancel.performClick()
        b.buttonBlur.performClick()
        assertEquals(View.VISIBLE, b.imageBlurMosaic.visibility)
        assertEquals(3, app.getBlurUseCount())
    }

    @Test
    fun brushStrokeOverADarkSpotShowsTheLoaderUntilTheRefillIsDoneAndOkKeepsTheSpotGone() {
        val erase = openErase()
        val b = erase.binding
        // An 11x11 black spot on the stroke's path.
        val view = erase.brushOn { x, y, h -> x in 115..125 && y in h / 2 - 5..h / 2 + 5 }
        // The stroke at mid-height runs from x 60 across the spot at x 115..125.
        view.stroke(view.height / 2f)
        // The loader shows while the stroke is still being worked on.
        assertEquals(View.VISIBLE, b.loaderBrush.visibility)
        erase.awaitStrokes(1)
        assertEquals(View.GONE, b.loaderBrush.visibility)
        b.buttonOk.performClick()
        val result = shown(b.imageEdit)
        assertEquals(View.GONE, b.imageBrush.visibility)
        // The photo has the view's size, so the result keeps that size unscaled.
        assertEquals("${view.width}x${view.height}", "${result.width}x${result.height}")
        assertEquals(0, result.darkPixels())
    }

    @Test
    fun brushTakesEveryPointOfASteepStrokeAndLeavesOutASquarePastTheEdge() {
        val erase = openErase()
        // 11x11 spots at (100, 60) and (100, h - 60), and at (120, h / 2) on a stroke to the edge.
        val view = erase.brushOn { x, y, h ->
            (x in 95..105 && (y in 55..65 || y in h - 65..h - 55)) || (x in 115..125 && y in h / 2 - 5..h / 2 + 5)
        }
        val h = view.height
        // A vertical stroke at x 100 from y 60 to h - 60 that moves every 40 px; spots sit under
        // both its first and its last point.
        view.touch(MotionEvent.ACTION_DOWN, 100f, 60f)
        for (y in 100 until h - 60 step 40) view.touch(MotionEvent.ACTION_MOVE, 100f, y.toFloat())
        view.touch(MotionEvent.ACTION_MOVE, 100f, h - 60f)
        view.touch(MotionEvent.ACTION_UP, 100f, h - 60f)
        erase.awaitStrokes(1)
        // Size 51 + 40 = 91 is odd: a square centred 45 px from the right edge would reach one past it.
        erase.binding.brushSeekBar.progress = 51
        // The second stroke starts on the spot at x 115..125 and ends 45 px from the right edge.
        view.touch(MotionEvent.ACTION_DOWN, 120f, h / 2f)
        view.touch(MotionEvent.ACTION_MOVE, view.width - 45f, h / 2f)
        view.touch(MotionEvent.ACTION_UP, view.width - 45f, h / 2f)
        erase.awaitStrokes(2)
        erase.binding.buttonOk.performClick()
        assertEquals(0, shown(erase.binding.imageEdit).darkPixels())
    }

    @Test
    fun eachBrushPointIsMergedOnceSoNothingSpreadsPastTheBrush() {
        val erase = openErase()
        // A black band 100 px high across the middle; the 90 px squares on it refill black.
        val view = erase.brushOn { _, y, h -> y in h / 2 - 50 until h / 2 + 50 }
        val middle = view.height / 2
        view.stroke(middle.toFloat())
        erase.awaitStrokes(1)
        erase.binding.buttonOk.performClick()
        // The band ends at row middle + 49, so row middle + 60 was white in the photo.
        val result = shown(erase.binding.imageEdit)
        // The blurred square reaches 10 px past its edge; 15 px past it stays white.
        for (x in listOf(60, 120, 180)) assertEquals(Color.WHITE, result.getPixel(x, middle + 60))
    }

    @Test
    fun aStrokeDrawnWhileTheLastIsWorkedOnKeepsItsOwnPoints() {
        val erase = openErase()
        val view = erase.brushOn { x, y, h -> x in 115..125 && (y in 55..65 || y in h - 65..h - 55) }
        // The second stroke is drawn before the first is finished, and each of the two spots lies
        // under one of the strokes, at y 60 and at h - 60.
        view.stroke(60f)
        view.stroke(view.height - 60f)
        erase.awaitStrokes(2)
        erase.binding.buttonOk.performClick()
        assertEquals(0, shown(erase.binding.imageEdit).darkPixels())
    }

    @Test
    fun blurLayerIsRebuiltFromTheImageAnEarlierToolLeft() {
        app.setBlurUseCount(0)
        val erase = openErase()
        val b = erase.binding
        b.buttonBlur.performClick()
        idle()
        // Drawing builds the blur layer from the first photo before Cancel closes the tool.
        b.imageBlurMosaic.drawn()
        b.buttonCancel.performClick()
        // The brush leaves another image; a blur stroke over the old red half then shows it, blurred.
        erase.brushOn { _, _, _ -> false }
        b.buttonOk.performClick()
        b.buttonBlur.performClick()
        idle()
        b.imageBlurMosaic.stroke(100f)
        b.buttonOk.performClick()
        val kept = shown(b.imageEdit)
        // The kept bitmap has the view's size here, so the margin term is 0 and (60, 100) lies
        // over the old red half; white there shows the layer was rebuilt from the white image.
        assertEquals(Color.WHITE, kept.getPixel(60, 100 - (b.imageBlurMosaic.height - kept.height) / 2))
    }

    @Test
    fun reopeningAToolAddsNoFurtherImageObserver() {
        val b = openErase().binding
        // Three rounds of opening and cancelling come before the one opening whose log is counted.
        repeat(3) {
            b.buttonBrush.performClick()
            b.buttonCancel.performClick()
        }
        b.buttonBrush.performClick()
        idle()
        b.imageBrush.drawn()
        // Only what OK logs under tag 666 is counted, and a single entry means a single observer
        // answered.
        ShadowLog.clear()
        b.buttonOk.performClick()
        assertEquals(1, ShadowLog.getLogsForTag("666").size)
    }

    @Test
    fun compareShowsTheOriginalWhilePressedAndBackDiscards() {
        val erase = openErase()
        val b = erase.binding
        b.buttonBrush.performClick()
        idle()
        b.imageBrush.drawn()
        b.buttonOk.performClick()
        assertNotSame(photo, shown(b.imageEdit))
        // Holding compare shows the original photo over the edited one, and releasing hides it
        // again.
        b.buttonCompare.touch(MotionEvent.ACTION_DOWN, 5f, 5f)
        assertEquals(View.VISIBLE, b.imageCompare.visibility)
        assertSame(photo, shown(b.imageCompare))
        b.buttonCompare.touch(MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals(View.GONE, b.imageCompare.visibility)
        // Back from Erase discards the brush result, so the selected-photo screen shows the first
        // bitmap again.
        erase.clickBack()
        assertSame(photo, shown((screen as SelectedPhotoFragment).binding.imageEdit))
    }
}
