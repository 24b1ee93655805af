/*
 * Open base listener for SadManager callbacks. Every callback has an empty body, so a subclass
 * overrides only the events it cares about. The two full-screen callbacks only write a log line.
 */
package com.renbetra.ecosystem.data.sad

import android.util.Log
import android.view.View
import com.eco.sadmanager.SAdManagerListener

open class SADManager: SAdManagerListener {
    /**
     * Receives the ready content as a list of maps from string keys to nested string-keyed maps;
     * the base class ignores it.
     */
    override fun contentIsReady(content: MutableList<Map<String, Map<String, Any>>>?) {

    }

    override fun contentViewIsFailedToShow(type: String?, error: RuntimeException?) {

    }

    override fun fullScreenContentDidDisappear(type: String?) {
        Log.e("Test", "OFFERS SHOW")
    }

    override fun fullScreenContentWillAppear(type: String?, s1: String?) {
        Log.e("Test", "OFFERS SHOW")
    }

    override fun nativeCloseButtonClicked(type: String?) {

    }

    override fun nativeContentDidDisappear(type: String?) {

    }

    override fun nativeContentIsReadyToShow(types: MutableList<String>?) {

    }

    override fun nativeContentNeedClose(type: String?) {

    }

    override fun nativeContentWillAppear(type: String?) {

    }

    /**
     * The success flag is passed through from SadManager and is not used here.
     */
    override fun rewardedVideoDidDisappear(success: Boolean) {

    }

    override fun rewardedVideoIsFailedToShow(error: RuntimeException?) {

    }

    override fun rewardedVideoIsReadyToShow() {

    }

    override fun rewardedVideoWillAppear() {

    }

    override fun standardBannerCloseButtonClicked() {

    }

    /**
     * Gets the banner view and its data map, either of which may be null; nothing is shown by the
     * base class.
     */
    override fun standardBannerIsReadyToShow(view: View?, data: Map<String, Any>?) {

    }

}
