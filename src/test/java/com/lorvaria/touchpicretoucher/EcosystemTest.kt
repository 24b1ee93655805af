/*
 * Checks the purchase path end to end. A recorded store purchase plus a requery must persist the
 * flag, turn ads off and hide the premium button on the main, selected-photo, Edit and Erase
 * screens, and a store that owns nothing must undo all three. It also checks the offer place and
 * source on the managers, the logged events, trial storage and the logEvent overloads.
 */
package com.lorvaria.touchpicretoucher

import android.graphics.Bitmap
import android.view.View
import com.eco.analytics.Analytic
import com.eco.preferences.PreferenceStorage
import com.eco.sadmanager.SadManager
import com.eco.sadmanager.support.SAdManagerStatus
import com.eco.sadpurchase.PurchaseStore
import com.lorvaria.touchpicretoucher.databinding.FragmentEditBinding
import com.lorvaria.touchpicretoucher.databinding.FragmentEraseBinding
import com.lorvaria.touchpicretoucher.databinding.FragmentMainScreenBinding
import com.lorvaria.touchpicretoucher.databinding.FragmentSelectedPhotoBinding
import com.lorvaria.touchpicretoucher.core.BaseFragment
import com.renbetra.ecosystem.data.logEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EcosystemTest : AppTestSupport() {
    /**
     * Each screen binding has its own buttonPremium; any other binding fails the test with its
     * class name.
     */
    private fun premiumButton(): View = when (val binding = (screen as BaseFragment<*>).binding) {
        is FragmentMainScreenBinding -> binding.buttonPremium
        is FragmentSelectedPhotoBinding -> binding.buttonPremium
        is FragmentEditBinding -> binding.buttonPremium
        is FragmentEraseBinding -> binding.buttonPremium
        else -> throw AssertionError(binding.javaClass.name)
    }

    /**
     * The purchase is recorded first so that the requery reports it; idle then delivers the posted
     * flag to the open screen.
     */
    private fun buy(trial: Boolean = false) {
        PurchaseStore.purchase("12msub", trial)
        app.ecosystem.reInitPurchaseManager(activity)
        idle()
    }

    @Test
    fun aPurchaseReachesTheOpenScreenAndHidesThePremiumButtonOnAllFourScreens() {
        openSelectedPhoto(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))
        // Back on the main screen, where the button is still shown because nothing has been bought
        // yet.
        navController.popBackStack()
        idle()
        assertEquals(View.VISIBLE, premiumButton().visibility)
        buy()
        assertEquals(View.INVISIBLE, premiumButton().visibility)
        // Mode 0 is MODE_PRIVATE, and this is the file and key SharedPref writes.
        assertTrue(app.getSharedPreferences("ecosystem", 0).getBoolean("subscriptionPurchased", false))
        assertEquals(SAdManagerStatus.Nothing, SadManager.getAdStatus())
        // Each navigation builds a new screen whose view model reads the stored flag in init, so
        // the button must stay hidden without another purchase.
        for (action in listOf(R.id.action_mainScreenFragment_to_editFragment,
                R.id.action_selectedPhotoFragment_to_editFragment)) {
            navController.navigate(action)
            idle()
            assertEquals(View.INVISIBLE, premiumButton().visibility)
        }
        // Popping back to the selected-photo screen makes the Erase action leave from there.
        navController.popBackStack()
        navController.navigate(R.id.action_selectedPhotoFragment_to_eraseFragment)
        idle()
        assertEquals(View.INVISIBLE, premiumButton().visibility)
    }

    @Test
    fun aStoreThatOwnsNothingClearsThePersistedFlagAndShowsTheButtonAgain() {
        launchToMain()
        buy()
        // After the store is cleared, the requery reports not purchased, which must write false
        // and turn the ads back on.
        PurchaseStore.reset()
        app.ecosystem.reInitPurchaseManager(activity)
        idle()
        assertFalse(app.ecosystem.isSubscriptionPurchased())
        assertEquals(SAdManagerStatus.AllElemets, SadManager.getAdStatus())
        assertEquals(View.VISIBLE, premiumButton().visibility)
    }

    @Test
    fun premiumButtonTagsItsOfferPlaceOnBothManagersAndOffersAreLogged() {
        launchToMain()
        premiumButton().performClick()
        assertEquals("premium", app.ecosystem.getPurchaseManager().valueOfferPlace)
        assertTrue("PremiumButton" in events())
        // Showing and then closing a full-screen offer must log offer.Show and offer.Close, each
        // carrying the source and the place set by the premium tap.
        SadManager.showFullScreen("offer_fs")
        SadManager.closeFullScreen("offer_fs")
        val offers = Analytic.getLoggerApi().events.filter { it.name.startsWith("offer.") }
        assertEquals(listOf("offer.Show", "offer.Close"), offers.map { it.name })
        assertTrue(offers.all { it.params == mapOf("source" to "offer_fs", "place" to "premium") })
        assertEquals("offer_fs", app.ecosystem.getPurchaseManager().offerSource)
        assertTrue(screen is com.lorvaria.touchpicretoucher.presentation.main_screen.MainScreenFragment)
    }

    @Test
    fun trialIsWrittenForTheOffersAndPostedAndTestBuyOnlyTurnsAdsOff() {
        launch()
        buy(trial = true)
        assertEquals(true, app.ecosystem.isTrialActive.value)
        // The trial must also be written, verbatim, as this JSON string under the key trial.
        assertEquals("{\"hasTrial\": true }", PreferenceStorage.getString(app,
            PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT, "trial", null))
        // testBuy must turn ads off while the subscription flag stays false.
        app.ecosystem.setSubscriptionPurchased(false)
        app.ecosystem.testBuy()
        assertEquals(SAdManagerStatus.Nothing, SadManager.getAdStatus())
        assertFalse(app.ecosystem.isSubscriptionPurchased())
    }

    @Test
    fun theThreeLogEventFormsReachAnalytics() {
        // The three overloads are: a name only, one key and value, and a source and place passed
        // as Any.
        logEvent("plain")
        logEvent("keyed", "key", 7)
        logEvent("placed", "source" as Any, "place" as Any)
        assertEquals(
            listOf("plain" to emptyMap(), "keyed" to mapOf("key" to 7),
                "placed" to mapOf("source" to "source", "place" to "place")),
            Analytic.getLoggerApi().events.map { it.name to it.params })
    }
}
