/*
 * Checks that the gallery toolbar's navigation opens settings, the policy button starts a view
 * intent for the privacy policy address, and the settings toolbar's navigation returns to the
 * gallery.
 */
package com.lorvaria.touchpicretoucher

import android.content.Intent
import com.lorvaria.touchpicretoucher.presentation.main_screen.MainScreenFragment
import com.lorvaria.touchpicretoucher.presentation.settings.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTestSupport() {
    @Test
    fun toolbarOpensSettingsWhosePolicyButtonViewsThePrivacyUrlAndBackReturns() {
        launchToMain()
        (screen as MainScreenFragment).binding.toolbar.clickNavigation()
        idle()
        val settings = (screen as SettingsFragment).binding
        settings.buttonPolicy.performClick()
        // Robolectric records the intent instead of opening a browser, so its action and data can
        // be read here.
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://privacy.studio.example/api/v3/privacy/privacy_policy", view.dataString)
        settings.toolbar.clickNavigation()
        idle()
        assertTrue(screen is MainScreenFragment)
    }
}
