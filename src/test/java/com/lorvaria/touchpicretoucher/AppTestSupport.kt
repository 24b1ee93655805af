/*
 * Drives the real launcher activity under Robolectric on a paused main looper, so screen changes
 * and posted values wait for idle. The helpers go from launch to the main screen and on to the
 * selected-photo screen, and read the current destination from the NavHostFragment. They also make
 * images whose two halves differ, so pixel checks can tell left from right.
 */
package com.lorvaria.touchpicretoucher

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.eco.analytics.Analytic
import com.eco.sadmanager.SadManager
import com.eco.sadpurchase.PurchaseStore
import com.lorvaria.touchpicretoucher.core.App
import com.lorvaria.touchpicretoucher.presentation.selected_photo.SelectedPhotoFragment
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Launches the app as Android would (through SsdApplication and the launcher activity) and clears
 * the stand-ins' statics after each test, since Robolectric keeps statics between tests.
 */
abstract class AppTestSupport {
    /**
     * Set by launch; reading either one before that throws UninitializedPropertyAccessException.
     */
    lateinit var activity: TouchPicRetoucherActivity
    lateinit var controller: ActivityController<TouchPicRetoucherActivity>

    val app: App get() = ApplicationProvider.getApplicationContext()

    /**
     * JUnit runs this after every test, so purchases, ad state and logged events from one test
     * never reach the next.
     */
    @After
    fun resetStandIns() {
        SadManager.reset()
        PurchaseStore.reset()
        Analytic.getLoggerApi().clear()
    }

    fun launch(): TouchPicRetoucherActivity {
        // setup drives create, start, resume and visible, so the binding and the navigation host
        // exist on return.
        controller = Robolectric.buildActivity(TouchPicRetoucherActivity::class.java).setup()
        activity = controller.get()
        return activity
    }

    /** Runs the main looper for the given time on Robolectric's clock. */
    fun idle(seconds: Long = 0) {
        // With zero, it runs only the tasks already due, such as a committed navigation or a
        // postValue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    private val host: NavHostFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment

    val navController: NavController get() = host.navController

    /**
     * The fragment of the current destination; the !! fails if the host has none yet.
     */
    val screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    /** Past the splash's 10 s timer to the main screen. */
    fun launchToMain(): Fragment {
        launch()
        idle(10)
        return screen
    }

    /** From the main screen to the selected-photo screen with this image, as a pick does. */
    fun openSelectedPhoto(image: Bitmap): Fragment {
        launchToMain()
        (screen as com.lorvaria.touchpicretoucher.core.BaseFragment<*>).sharedViewModel.setImage(image)
        navController.navigate(R.id.action_mainScreenFragment_to_editFragment)
        // Lets the navigation transaction commit, so that screen returns the new fragment.
        idle()
        return screen
    }

    fun events(): List<String> = Analytic.getLoggerApi().events.map { it.name }

    /** Left half red, right half blue, so mirroring and cropping show in the pixels. */
    fun halvesBitmap(width: Int = 400, height: Int = 300): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        for (x in 0 until width) for (y in 0 until height) {
            // With the default 400 columns, x 0..199 is red and x 200..399 is blue.
            bitmap.setPixel(x, y, if (x < width / 2) Color.RED else Color.BLUE)
        }
        return bitmap
    }
}

/**
 * Takes the first ImageButton child as the navigation icon; first throws NoSuchElementException if
 * there is none.
 */
fun Toolbar.clickNavigation() = children.first { it is ImageButton }.performClick()

/** The image a view shows. */
fun shown(view: ImageView): Bitmap = (view.drawable as BitmapDrawable).bitmap

/** The image the selected-photo screen shows. */
fun AppTestSupport.shownImage(): Bitmap = shown((screen as SelectedPhotoFragment).binding.imageEdit)
