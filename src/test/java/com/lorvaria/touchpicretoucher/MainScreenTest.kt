/*
 * Robolectric tests of the gallery screen. They cover listing and sizing the images from
 * FakeMediaStore, the no-access views while storage permissions are missing, tapping a cell to
 * open the selected-photo screen, and the camera button's capture round trip. Each test registers
 * the store and adds images before launch, so the first load already sees them.
 */
package com.lorvaria.touchpicretoucher

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.lorvaria.touchpicretoucher.data.DataFactory
import com.lorvaria.touchpicretoucher.data.manager.ManagerImpl
import com.lorvaria.touchpicretoucher.presentation.main_screen.MainScreenAdapter
import com.lorvaria.touchpicretoucher.presentation.main_screen.MainScreenFragment
import com.lorvaria.touchpicretoucher.presentation.selected_photo.SelectedPhotoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest : AppTestSupport() {
    /**
     * The cast throws unless the gallery is the screen showing, so this is only valid while it is.
     */
    private val main get() = (screen as MainScreenFragment).binding

    /**
     * The uris the grid's adapter holds, in the order the grid shows them.
     */
    private fun shownUris() = (main.gridPhoto.adapter as MainScreenAdapter).photoList

    /**
     * A blank image whose size lets the tests tell images apart, for example by width.
     */
    private fun square(size: Int) = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

    /**
     * Grants both storage permissions before launch, so the app has nothing to ask for.
     */
    private fun grant() = shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)

    @Test
    fun galleryListsMediaStoreNewestFirstInFourSquareColumnsAgainOnEachResume() {
        grant()
        val store = FakeMediaStore.register()
        val uris = listOf(store.add(square(10)), store.add(square(20)))
        val controller = Robolectric.buildActivity(TouchPicRetoucherActivity::class.java).setup()
        activity = controller.get()
        // The gallery expects the newest image first, so the second one added leads the list.
        idle(10)
        assertEquals(View.VISIBLE, main.gridPhoto.visibility)
        assertEquals(View.GONE, main.textNoAccess.visibility)
        assertEquals(uris.reversed(), shownUris())
        // The column is a quarter of the background drawable's width; a 1080-wide drawable gives
        // 270. The grid's column width and each cell's width and height must all equal it, which
        // keeps the cells square.
        val column = main.backgroundMain.drawable.intrinsicWidth / 4
        assertTrue(column > 0)
        assertEquals(4, main.gridPhoto.numColumns)
        assertEquals(column, main.gridPhoto.columnWidth)
        val cell = main.gridPhoto.getChildAt(0).layoutParams
        assertEquals(listOf(column, column), listOf(cell.width, cell.height))

        // Each resume reloads the list, saves the use time and logs the screen.
        val newest = store.add(square(30))
        val manager = DataFactory.getManager(app)
        // Rewinds the private startTime by 21 minutes, so the use time saved on the next resume
        // passes the twenty-minute rate-us rule.
        ManagerImpl::class.java.getDeclaredField("startTime").apply { isAccessible = true }
            .run { setLong(manager, getLong(manager) - 21 * 60_000L) }
        assertFalse(app.isShowRateUs())
        // Counts the events before the resume, so exactly one more proves the resume logged the
        // screen once.
        val shown = events().count { it == "go_to_screen" }
        controller.pause().resume()
        idle()
        assertEquals(listOf(newest) + uris.reversed(), shownUris())
        assertEquals(shown + 1, events().count { it == "go_to_screen" })
        assertTrue(app.isShowRateUs())
    }

    @Test
    fun withoutPermissionTheNoAccessViewsShowUntilEveryRequestedPermissionIsGranted() {
        val uri = FakeMediaStore.register().add(square(10))
        launchToMain()
        assertEquals(View.GONE, main.gridPhoto.visibility)
        listOf(main.textNoAccess, main.imageNoAccess, main.textGoToSettings)
            .forEach { assertEquals(View.VISIBLE, it.visibility) }
        var asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Neither a full denial nor granting read alone shows the grid; each round, the
        // go-to-settings tap must issue a fresh request, which the next round answers.
        for (grants in listOf(intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED),
                intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))) {
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants)
            idle()
            assertEquals(View.GONE, main.gridPhoto.visibility)
            main.textGoToSettings.performClick()
            assertNotSame(asked, shadowOf(activity).lastRequestedPermission)
            asked = shadowOf(activity).lastRequestedPermission
        }
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        idle()
        assertEquals(View.VISIBLE, main.gridPhoto.visibility)
        assertEquals(View.GONE, main.textGoToSettings.visibility)
        assertEquals(listOf(uri), shownUris())
    }

    @Test
    fun tappingACellOpensTheSelectedPhotoWithThatImage() {
        grant()
        val store = FakeMediaStore.register()
        store.add(square(10))
        store.add(square(20))
        launchToMain()
        // The list is newest first, so position 1 is the first-added 10-pixel image, and the width
        // check confirms it.
        main.gridPhoto.performItemClick(null, 1, 1)
        idle()
        assertEquals(10, shownImage().width)
        // The screen shows the very bitmap held by the shared view model, not a copy.
        assertSame(shownImage(), (screen as SelectedPhotoFragment).sharedViewModel.image.value)
    }

    /**
     * Taps the new-photo button and returns the capture intent with the output uri it carries; !!
     * fails the test if that extra is missing.
     */
    private fun shoot(): Pair<android.content.Intent, Uri> {
        main.imageNewPhoto.performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.action)
        return intent to intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
    }

    /** One test: FileProvider caches its roots statically, from the first test's files dir. */
    @Test
    fun cameraShotInTheNewFileOpensTheSelectedPhotoAndACancelledOneStays() {
        launchToMain()
        // A cancelled shot must leave the gallery showing.
        shadowOf(activity).receiveResult(shoot().first, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(screen is MainScreenFragment)
        val (intent, uri) = shoot()
        assertEquals("com.lorvaria.touchpicretoucher.provider", uri.authority)
        // The file name is IMG_, eight digits, an underscore, six digits and .jpg.
        assertTrue(uri.lastPathSegment!!.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        // Writes a 30 by 20 image through the resolver into the uri the app handed out, doing the
        // camera's part.
        app.contentResolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The result carries no data, so the app must read the photo from its own output uri.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(listOf(30, 20), shownImage().run { listOf(width, height) })
    }
}
