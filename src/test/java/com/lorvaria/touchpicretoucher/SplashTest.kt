/*
 * Robolectric tests of the splash screen. They check the launch layout it hands to the
 * launch-screen module, and how its purchase polling reacts to network and price availability.
 * They also check that a found purchase or a closing offer moves on to the gallery, and that a
 * full-screen offer holds the splash past its timer.
 */
package com.lorvaria.touchpicretoucher

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import com.eco.launchscreen.LaunchScreenManager
import com.eco.sadmanager.SadManager
import com.eco.sadmanager.support.SAdManagerStatus
import com.eco.sadpurchase.PurchaseStore
import com.lorvaria.touchpicretoucher.presentation.main_screen.MainScreenFragment
import com.lorvaria.touchpicretoucher.presentation.splash.SplashFragment
import com.renbetra.ecosystem.data.CallLaunchScreenLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTestSupport() {
    /**
     * The shadow lets a test switch the active network on and off.
     */
    private val connectivity get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    @Test
    fun splashHandsItsLaunchLayoutToTheLaunchScreenModule() {
        launch()
        val layout = LaunchScreenManager.getCustomLayout() as CallLaunchScreenLayout
        // Inflating with a null parent must still yield a ProgressBar under the id the layout
        // reports.
        val view = layout.createView(null)
        assertTrue(view.findViewById<View>(layout.progressBarId) is ProgressBar)
        assertEquals(com.renbetra.ecosystem.R.id.progressBar, layout.progressBarId)
    }

    @Test
    fun pollSkipsOfflineRoundsAndReinitialisesOnlyWhileThePriceIsNotLoaded() {
        PurchaseStore.setAvailable(false)
        launch()
        val asked = PurchaseStore.getQueryCount()
        // With no network, three idle rounds add no price query.
        connectivity.setActiveNetworkInfo(null)
        idle(3)
        assertEquals(asked, PurchaseStore.getQueryCount())
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED))
        idle(3)
        // Connected but unavailable, the same rounds reinitialise once more.
        assertEquals(asked + 1, PurchaseStore.getQueryCount())
        PurchaseStore.setAvailable(true)
        idle(3)
        idle(3)
        // Once the price loads, polling stops reinitialising: the two later rounds together add
        // only one query.
        assertEquals(asked + 2, PurchaseStore.getQueryCount())
    }

    @Test
    fun aPurchaseFoundByThePollLeavesTheSplashBeforeItsTimer() {
        PurchaseStore.setAvailable(false)
        launch()
        // Polling alone does not leave while nothing is purchased.
        idle(3)
        assertTrue(screen is SplashFragment)
        PurchaseStore.purchase("12msub", false)
        PurchaseStore.setAvailable(true)
        idle(3)
        // The purchase is picked up well before the timer, with no ad status left afterwards.
        assertTrue(screen is MainScreenFragment)
        assertTrue(app.ecosystem.isSubscriptionPurchased())
        assertEquals(SAdManagerStatus.Nothing, SadManager.getAdStatus())
    }

    @Test
    fun anOpenedOfferBlocksTheTimerAndItsCloseLeavesTheSplash() {
        launch()
        val splash = screen as SplashFragment
        SadManager.showFullScreen("launch")
        // An open offer hides the progress bar and holds the splash even through idle(10).
        assertEquals(View.INVISIBLE, splash.binding.splashProgressBar.visibility)
        idle(10)
        assertTrue(screen is SplashFragment)
        SadManager.closeFullScreen("launch")
        idle()
        assertTrue(screen is MainScreenFragment)
        // Show and close are each logged exactly once, in that order.
        assertEquals(listOf("offer.Show", "offer.Close"), events().filter { it.startsWith("offer.") })
    }

    @Test
    fun anOfferClosingRightAfterAPurchaseLeftTheSplashNavigatesNoMore() {
        launch()
        SadManager.showFullScreen("launch")
        PurchaseStore.purchase("12msub", false)
        app.ecosystem.reInitPurchaseManager(activity)
        // The purchase reaches the splash, which leaves; the offer closes before the screens swap.
        repeat(20) {
            if (navController.currentDestination?.id == R.id.splashFragment) shadowOf(Looper.getMainLooper()).runOneTask()
        }
        assertEquals(R.id.mainScreenFragment, navController.currentDestination?.id)
        SadManager.closeFullScreen("launch")
        idle()
        assertTrue(screen is MainScreenFragment)
    }
}
