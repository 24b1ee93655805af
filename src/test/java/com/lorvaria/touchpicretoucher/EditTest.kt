/*
 * Drives the Edit screen on a 400x300 photo with a red left half and a blue right half. It checks
 * rotation, flips, the contrast and brightness previews and the crop frames by the size and pixels
 * of the shown bitmap. OK keeps a tool's result and Cancel restores what was shown before the tool
 * opened. The apply menu item hands the result to the selected-photo screen, while the toolbar's
 * back button drops it.
 */
package com.lorvaria.touchpicretoucher

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.lorvaria.touchpicretoucher.presentation.selected_photo.SelectedPhotoFragment
import com.lorvaria.touchpicretoucher.presentation.selected_photo.edit.EditFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditTest : AppTestSupport() {
    private val photo = halvesBitmap()

    private fun openEdit(): EditFragment {
        openSelectedPhoto(photo)
        (screen as SelectedPhotoFragment).binding.buttonEdit.performClick()
        idle()
        return screen as EditFragment
    }

    /**
     * Sizes are compared as strings such as 400x300, so a failure shows both sides.
     */
    private fun Bitmap.size() = "${width}x$height"

    @Test
    fun editOpensFromTheSelectedPhotoAndTheMenuAppliesARotation() {
        val edit = openEdit()
        assertSame(photo, shown(edit.binding.imageEdit))
        edit.binding.buttonRotate.performClick()
        edit.binding.rotateRight.performClick()
        edit.binding.buttonOk.performClick()
        edit.binding.toolbar.menu.performIdentifierAction(R.id.action_apply, 0)
        idle()
        val selected = screen as SelectedPhotoFragment
        // Turning right swaps the sides, so 400x300 becomes 300x400.
        assertEquals("300x400", shown(selected.binding.imageEdit).size())
        assertSame(selected.sharedViewModel.image.value, shown(selected.binding.imageEdit))
    }

    @Test
    fun toolbarBackDiscardsTheEdits() {
        val edit = openEdit()
        edit.binding.buttonRotate.performClick()
        edit.binding.rotateLeft.performClick()
        edit.binding.buttonOk.performClick()
        // Back leaves without applying, so the selected-photo screen still shows the very same
        // bitmap instance.
        edit.binding.toolbar.clickNavigation()
        idle()
        assertSame(photo, shown((screen as SelectedPhotoFragment).binding.imageEdit))
    }

    @Test
    fun rotationSwapsTheSidesFlipsMirrorCancelRestoresAndSwitchingClosesTheTool() {
        val b = openEdit().binding
        fun image() = shown(b.imageEdit)
        b.buttonRotate.performClick()
        b.rotateFlipH.performClick()
        // A horizontal flip swaps the halves, putting blue at x 10 and red at x 390.
        assertEquals(Color.BLUE, image().getPixel(10, 150))
        assertEquals(Color.RED, image().getPixel(390, 150))
        b.buttonOk.performClick()
        val flipped = image()
        // OK closes the tool and shows the toolbar again.
        assertEquals(View.VISIBLE, b.toolbar.visibility)

        b.buttonRotate.performClick()
        // Left turns the (blue) left half to the bottom, right turns the top to the right.
        b.rotateLeft.performClick()
        assertEquals("300x400", image().size())
        assertEquals(Color.RED, image().getPixel(150, 10))
        assertEquals(Color.BLUE, image().getPixel(150, 390))
        b.rotateFlipV.performClick()
        assertEquals(Color.BLUE, image().getPixel(150, 10))
        // The vertical flip put blue on top, and turning right moves the top to the right, so red
        // is back on the left at x 10.
        b.rotateRight.performClick()
        assertEquals("400x300", image().size())
        assertEquals(Color.RED, image().getPixel(10, 150))
        // Cancel drops every step taken since the tool opened and restores the flipped bitmap
        // itself.
        b.buttonCancel.performClick()
        assertSame(flipped, image())

        b.buttonRotate.performClick()
        // Opening crop while rotate is open swaps the visible tool rows.
        b.buttonCrop.performClick()
        assertEquals(View.GONE, b.rotateTools.visibility)
        assertEquals(View.VISIBLE, b.cropTools.visibility)
    }

    @Test
    fun contrastAndBrightnessShowTheirPreviewsOkTakesTheFullRenderAndCancelRestores() {
        val b = openEdit().binding
        b.buttonContrast.performClick()
        assertEquals(View.VISIBLE, b.surfaceView.visibility)
        // The previews are rendered from a copy whose shorter side is 32 dp.
        for (preview in listOf(b.contrastMin, b.contrastMax)) assertEquals("42x32", shown(preview).size())
        // OK renders the whole image, not the preview, into a new 400x300 bitmap.
        b.contrastSeekBar.progress = 80
        b.buttonOk.performClick()
        val rendered = shown(b.imageEdit)
        assertNotSame(photo, rendered)
        assertEquals("400x300", rendered.size())

        b.buttonBrightness.performClick()
        for (preview in listOf(b.brightnessMin, b.brightnessMax)) assertEquals("42x32", shown(preview).size())
        b.brightnessSeekBar.progress = 20
        // Cancel hides the preview surface and keeps the contrast result shown.
        b.buttonCancel.performClick()
        assertEquals(View.GONE, b.surfaceView.visibility)
        assertSame(rendered, shown(b.imageEdit))
    }

    @Test
    fun cropModesSetTheFrameAndOkTakesTheCroppedImage() {
        val b = openEdit().binding
        b.buttonCrop.performClick()
        assertEquals(View.VISIBLE, b.cropImageView.visibility)
        // Each frame is the largest one of its ratio that fits inside 400x300. For example, 3:4 is
        // 300 high and 225 wide, 3:2 is 266.67 high, shown as 267, and 9:16 is 168.75 wide, shown
        // as 169.
        val modes = listOf(
            b.cropOriginal to "400x300", b.cropCustom to "400x300", b.crop11 to "300x300",
            b.crop43 to "400x300", b.crop34 to "225x300", b.crop32 to "400x267",
            b.crop23 to "200x300", b.crop169 to "400x225", b.crop916 to "169x300"
        )
        for ((button, frame) in modes) {
            button.performClick()
            assertEquals(frame, b.cropImageView.croppedBitmap.size())
            // The chosen mode's button is fully opaque and every other one is dimmed to 0.6.
            for ((other, _) in modes) assertEquals(if (other == button) 1f else 0.6f, other.alpha)
        }
        b.crop11.performClick()
        b.buttonOk.performClick()
        val cropped = shown(b.imageEdit)
        assertEquals("300x300", cropped.size())
        // The centred square spans x 50..349, so the halves meet at 150.
        assertEquals(Color.RED, cropped.getPixel(140, 150))
        assertEquals(Color.BLUE, cropped.getPixel(160, 150))
        // OK also closes the crop tools.
        assertEquals(View.GONE, b.cropTools.visibility)
    }
}
