/*
 * The launcher class comes from the package manager's launch intent, so the run follows whatever
 * the manifest declares. The screen is read from the nav host's primary navigation fragment both
 * at start and after the looper clock moves.
 */
package com.lorvaria.touchpicretoucher

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, as
 * Android would, and prints the screen that shows, then again after the splash's 10 s timer.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // !! fails the run if the manifest declares no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives the activity through create, start and resume, as a real launch would.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get() as FragmentActivity
        println("Application: ${context.javaClass.simpleName}, activity: ${launcher.simpleName}")
        println("Showing: ${currentScreen(activity)}")
        // Advances the main looper's clock by 10 s, running every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        println("Showing after 10 s: ${currentScreen(activity)}")
    }

    private fun currentScreen(activity: FragmentActivity): String {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment)!!
        // The nav host's primary navigation fragment is the shown destination; "none" if it has
        // none.
        return host.childFragmentManager.primaryNavigationFragment?.javaClass?.simpleName ?: "none"
    }
}
