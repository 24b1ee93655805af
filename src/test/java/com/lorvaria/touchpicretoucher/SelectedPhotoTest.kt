/*
 * Robolectric tests of the selected-photo screen. They cover sharing with a purchase (saved
 * unchanged, no question) and without one (yes records the watermark offer, no saves with a
 * centred watermark). They also check that edit and erase hand back the applied image or, on back,
 * the unchanged one. The last two tests run the rate-us rule on a ManagerImpl built over in-memory
 * preferences.
 */
package com.lorvaria.touchpicretoucher

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.eco.sadpurchase.PurchaseStore
import com.lorvaria.touchpicretoucher.data.manager.DataContract
import com.lorvaria.touchpicretoucher.data.manager.ManagerImpl
import com.lorvaria.touchpicretoucher.presentation.selected_photo.SelectedPhotoFragment
import com.lorvaria.touchpicretoucher.presentation.selected_photo.edit.EditFragment
import com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.EraseFragment
import com.lorvaria.touchpicretoucher.presentation.selected_photo.erase.EraseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelectedPhotoTest : AppTestSupport() {
    private val selected get() = (screen as SelectedPhotoFragment).binding

    /**
     * Each test registers an empty store, so the first save gets id 1 and this uri.
     */
    private val firstSaved = Uri.parse("content://media/external/images/media/1")

    /**
     * Decodes the bytes the save wrote into the store's cache file for that uri; BitmapFactory
     * gives null if nothing decodable is there.
     */
    private fun saved(store: FakeMediaStore) = BitmapFactory.decodeFile(store.file(firstSaved).path)

    @Test
    fun purchasedShareSavesWithoutWatermarkCountsAndOpensTheChooser() {
        val store = FakeMediaStore.register()
        PurchaseStore.purchase("12msub", false)
        val image = halvesBitmap()
        openSelectedPhoto(image)
        // Seeding 3 makes this save the fourth, the first count that the rate-us rule accepts.
        app.setImageSavedCount(3)
        selected.buttonShare.performClick()
        idle()
        assertEquals(View.GONE, selected.shareMsg.visibility)
        // single() checks that exactly one row was saved, and IS_PENDING 0 shows the save was
        // completed by an update.
        assertEquals(0, store.rows.single().getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        // A pixel-identical save proves no watermark was drawn.
        assertTrue(image.sameAs(saved(store)))
        assertEquals(4, app.getImageSavedCount())
        assertTrue(app.isShowRateUs())
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast())
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(firstSaved, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Made again, as on a configuration change, the screen does not share the same save again.
        activity = controller.recreate().get()
        idle()
        assertTrue(screen is SelectedPhotoFragment)
        assertEquals(1, ShadowToast.shownToastCount())
        // Pulls started activities until none are left, so a chooser started anywhere after the
        // recreate would be caught.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action }
        assertFalse(Intent.ACTION_CHOOSER in started.toList())
    }

    @Test
    fun unpaidShareAsksYesTagsTheWatermarkOfferNoSavesWithTheCentredWatermark() {
        val store = FakeMediaStore.register()
        val image = halvesBitmap()
        openSelectedPhoto(image)
        val count = app.getImageSavedCount()
        selected.buttonShare.performClick()
        // Without a purchase, share first asks about the watermark and marks the share button
        // active.
        assertEquals(View.VISIBLE, selected.shareMsg.visibility)
        assertEquals(ContextCompat.getColor(app, R.color.button_active), selected.buttonShare.currentTextColor)
        selected.buttonYes.performClick()
        assertEquals("watermark", app.ecosystem.getPurchaseManager().valueOfferPlace)
        assertEquals("PremiumButton", events().last())
        assertEquals(View.GONE, selected.shareMsg.visibility)
        // Yes leads to the offer and saves nothing.
        assertTrue(store.rows.isEmpty())

        selected.buttonShare.performClick()
        selected.buttonNo.performClick()
        idle()
        assertEquals(View.GONE, selected.shareMsg.visibility)
        val saved = saved(store)
        // The image is 400 by 300 (it turns into 300 by 400 in the edit test), so (200, 150) is
        // its centre. The watermark changes that pixel and leaves the corner untouched.
        assertNotEquals(image.getPixel(200, 150), saved.getPixel(200, 150))
        assertEquals(image.getPixel(0, 0), saved.getPixel(0, 0))
        assertEquals(count + 1, app.getImageSavedCount())
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun editAndEraseReturnTheAppliedImageOrTheUnchangedOneOnBack() {
        val image = halvesBitmap()
        openSelectedPhoto(image)
        // Opens the edit screen and turns the image right, then applies through the toolbar menu
        // or backs out with the navigation button.
        fun edit(apply: Boolean) {
            selected.buttonEdit.performClick()
            idle()
            with((screen as EditFragment).binding) {
                buttonRotate.performClick()
                rotateRight.performClick()
                if (apply) toolbar.menu.performIdentifierAction(R.id.action_apply, 0) else toolbar.clickNavigation()
            }
            idle()
        }
        edit(apply = false)
        assertSame(image, shownImage())
        edit(apply = true)
        val rotated = shownImage()
        // A quarter turn swaps the sides: 400 by 300 becomes 300 by 400.
        assertEquals(listOf(300, 400), listOf(rotated.width, rotated.height))

        val erased = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)
        fun erase(apply: Boolean) {
            selected.buttonErase.performClick()
            idle()
            // screen is the erase fragment here, so this is the view model it applies from; the 5
            // by 5 bitmap stands for the erased result.
            ViewModelProvider(screen)[EraseViewModel::class.java].save(erased)
            with((screen as EraseFragment).binding) {
                if (apply) toolbar.menu.performIdentifierAction(R.id.action_apply, 0) else toolbar.clickNavigation()
            }
            idle()
        }
        erase(apply = false)
        assertSame(rotated, shownImage())
        erase(apply = true)
        assertSame(erased, shownImage())
    }

    /**
     * In-memory preferences that keep only the show date and the saved count. Blur and mosaic
     * counts always read 0 and their saves are dropped. The fields are public, so a test can
     * change them between calls.
     */
    private class Prefs(var date: Long = 0, var saved: Int = 0) : DataContract.Shared {
        override fun getShowDate() = date
        override fun saveShowDate(currentDate: Long) { date = currentDate }
        override fun getSavedImageCount() = saved
        override fun saveSavedImageCount(count: Int) { saved = count }
        override fun getBlurUseCount() = 0
        override fun saveBlurUseCount(count: Int) {}
        override fun getMosaicUseCount() = 0
        override fun saveMosaicUseCount(count: Int) {}
    }

    /**
     * A manager over these preferences and a file service with no images, so only the rate-us
     * logic matters.
     */
    private fun manager(prefs: Prefs) = ManagerImpl(prefs, object : DataContract.FileService {
        override fun getAllImages() = emptyList<Uri>()
    })

    @Test
    fun rateUsNeverShownAfterMoreThanThreeSavesThenNotWithinSixMonths() {
        // The date 0 is long past, so only the saved count decides at first.
        val prefs = Prefs(saved = 3)
        val manager = manager(prefs)
        manager.saveUseTime()
        assertFalse(manager.isShowRateUs())
        prefs.saved = 4
        assertTrue(manager.isShowRateUs())
        // Showing writes the current time as the show date, which is why the next call is false.
        assertTrue(System.currentTimeMillis() - prefs.date < 60_000)
        assertFalse(manager.isShowRateUs())
    }

    @Test
    fun rateUsAfterTwentyMinutesOfUseOnceSixMonthsHavePassed() {
        // 15,780,000,000 ms divided by 86,400,000 is about 182.6 days back, just past the six
        // months.
        val prefs = Prefs(date = System.currentTimeMillis() - 15_780_000_000)
        val manager = manager(prefs)
        // The saved count is 0, so only the use time can pass the rule; startTime is rewound 21
        // minutes so the saved use exceeds twenty.
        ManagerImpl::class.java.getDeclaredField("startTime").apply { isAccessible = true }
            .run { setLong(manager, getLong(manager) - 21 * 60_000L) }
        manager.saveUseTime()
        assertTrue(manager.isShowRateUs())
    }
}
