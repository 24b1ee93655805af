/*
 * Adapts a layout resource to the launch-screen module's CustomLayout: the module calls createView
 * for the view and getProgressBarId for the bar inside it.
 */
package com.renbetra.ecosystem.data

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eco.launchscreen.ui.CustomLayout

/**
 * The app's own launch screen for the launch-screen module: the layout to inflate and the id of
 * its progress bar.
 */
class CallLaunchScreenLayout(
    private val context: Context,
    private val themedContext: Context,
    private val layoutId: Int,
    private val progressBarId: Int
) : CustomLayout() {
    /**
     * The themed context gives the layout its theme; attachToRoot false leaves adding the view to
     * the caller.
     */
    override fun createView(parent: ViewGroup?): View =
        LayoutInflater.from(themedContext).inflate(layoutId, parent, false)

    override fun getProgressBarId(): Int = progressBarId
}
