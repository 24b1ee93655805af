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

    private fun View.touch(action: Int, x: Float, y: Float) =
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun View.drawn(): Bitmap =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    /** A horizontal stroke at y, drawn before and after as a frame would. */
    private fun View.stroke(y: Float) {
        drawn()
        touch(MotionEvent.ACTION_DOWN, 60f, y)
        for (x in listOf(120f, 180f, width - 60f)) touch(MotionEvent.ACTION_MOVE, x, y)
        touch(MotionEvent.ACTION_UP, width - 60f, y)
        drawn()
    }

    private fun EraseFragment.clickBack() {
        binding.toolbar.clickNavigation()
        idle()
    }

    @Test
    fun eraseOpensFromTheSelectedPhotoAndTheMenuAppliesAMosaicStroke() {
        app.setMosaicUseCount(0)
        val b = openErase().binding
        assertSame(photo, shown(b.imageEdit))
        b.buttonMosaic.performClick()
        idle()
        b.imageBlurMosaic.stroke(100f)
        b.buttonOk.performClick()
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
        for (j in 0 until dots.width / 40) for (i in 0 until dots.height / 40) dots.setPixel(j * 40 + 4, i * 40 + 4, dot(j, i))
        b.buttonCancel.performClick()
        erase.sharedViewModel.setImage(dots)

        b.buttonMosaic.performClick()
        idle()
        val view = b.imageBlurMosaic
        assertEquals(Color.WHITE, view.drawn().getPixel(100, 100))
        view.stroke(100f)
        val shownLayer = view.drawn()
        assertEquals(dot(2, 2), shownLayer.getPixel(100, 100))
        assertEquals(Color.WHITE, shownLayer.getPixel(100, 160))
        b.buttonOk.performClick()
        val kept = shown(b.imageEdit)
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
        assertEquals(unpressed, centre())
        view.stroke(220f)
        assertEquals(dot(2, 5), view.drawn().getPixel(100, 235))
        assertEquals(Color.WHITE, view.drawn().getPixel(100, 250))
        b.buttonCancel.performClick()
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
        val middle = kept.width / 2
        for (x in listOf(middle - 3, middle + 3)) {
            val mixed = kept.getPixel(x, y)
            assertEquals(255, Color.alpha(mixed))
            assertTrue(Color.red(mixed) in 1..254 && Color.blue(mixed) in 1..254)
        }
        assertEquals(Color.RED, kept.getPixel(middle - 3, y + 80))
        assertEquals(Color.BLUE, kept.getPixel(middle + 3, y + 80))
        b.buttonBlur.performClick()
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
        repeat(2) {
            for (button in listOf(b.buttonBlur, b.buttonMosaic)) {
                button.performClick()
                assertEquals(View.VISIBLE, b.imageBlurMosaic.visibility)
                b.buttonCancel.performClick()
            }
        }
        for ((button, place) in listOf(b.buttonBlur to "blur", b.buttonMosaic to "pixel")) {
            button.performClick()
            assertEquals(View.GONE, b.imageBlurMosaic.visibility)
            assertEquals(place, app.ecosystem.getPurmanager().valueOfferPlace)
        }
        assertEquals(2, events().count { it == "EVENT_BRUSH" })
        assertEquals(2, app.getBlurUseCount())
        assertEquals(2, app.getMosaicUseCount())

        // The counts are read back by the next Erase screen; a purchase lifts the limit.
        erase.clickBack()
        (screen as SelectedPhotoFragment).binding.buttonErase.performClick()
        idle()
        erase = screen as EraseFragment
        b = erase.binding
        b.buttonMosaic.performClick()
        assertEquals("pixel", app.ecosystem.getPurmanager().valueOfferPlace)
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
        b.buttonBrush.performClick()
        idle()
        val view = b.imageBrush
        // A white photo of the view's size (not rescaled) with an 11x11 black spot on the stroke's path.
        val spotted = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        spotted.eraseColor(Color.WHITE)
        for (x in 115..125) for (y in view.height / 2 - 5..view.height / 2 + 5) spotted.setPixel(x, y, Color.BLACK)
        b.buttonCancel.performClick()
        erase.sharedViewModel.setImage(spotted)
        b.buttonBrush.performClick()
        idle()
        view.stroke(view.height / 2f)
        assertEquals(View.VISIBLE, b.loaderBrush.visibility)
        val deadline = System.currentTimeMillis() + 20_000
        while (b.loaderBrush.visibility != View.GONE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        assertEquals(View.GONE, b.loaderBrush.visibility)
        b.buttonOk.performClick()
        val result = shown(b.imageEdit)
        assertEquals(View.GONE, b.imageBrush.visibility)
        assertEquals("${view.width}x${view.height}", "${result.width}x${result.height}")
        val dark = (0 until result.width).sumOf { x -> (0 until result.height).count { y -> Color.red(result.getPixel(x, y)) < 128 } }
        assertEquals(0, dark)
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
        b.buttonCompare.touch(MotionEvent.ACTION_DOWN, 5f, 5f)
        assertEquals(View.VISIBLE, b.imageCompare.visibility)
        assertSame(photo, shown(b.imageCompare))
        b.buttonCompare.touch(MotionEvent.ACTION_UP, 5f, 5f)
        assertEquals(View.GONE, b.imageCompare.visibility)
        erase.clickBack()
        assertSame(photo, shown((screen as SelectedPhotoFragment).binding.imageEdit))
    }
}
