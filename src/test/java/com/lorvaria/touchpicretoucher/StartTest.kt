/*
 * Checks that launch goes through SsdApplication and that the splash holds through idle(9), then
 * gives way to the gallery one idle step later.
 */
package com.lorvaria.touchpicretoucher

import com.lorvaria.touchpicretoucher.presentation.main_screen.MainScreenFragment
import com.lorvaria.touchpicretoucher.presentation.splash.SplashFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestSupport() {
    @Test
    fun launcherComesUpThroughTheApplicationAndReachesTheMainScreenAfterTheSplash() {
        launch()
        assertTrue(app is SsdApplication)
        assertTrue(screen is SplashFragment)
        idle(9)
        assertTrue(screen is SplashFragment)
        idle(1)
        assertTrue(screen is MainScreenFragment)
    }
}
