/*
 * Listener subclass that registers itself with SadManager when it is constructed, so callbacks
 * arrive from then on. It switches ads on or off through SadManager's ad status and stores a trial
 * flag in preferences. When full-screen content appears or disappears, it logs an analytics event
 * with the content type and valueOfferSource, then forwards the type to an optional AdsCallback.
 * Set valueOfferSource and the callback before content shows so the event and the caller see them.
 */
package com.renbetra.ecosystem.data.sad

import android.content.Context
import android.util.Log
import com.eco.analytics.Analytic
import com.eco.analytics.LoggerApi
import com.eco.preferences.PreferenceStorage
import com.eco.sadmanager.SadManager
import com.eco.sadmanager.support.SAdManagerStatus
import com.renbetra.ecosystem.data.logEvent
import com.renbetra.ecosystem.utils.OFFER_CLOSE
import com.renbetra.ecosystem.utils.OFFER_SHOW
import com.renbetra.ecosystem.utils.START_OFFER

class SADManagerImpl: SADManager() {

    /**
     * Lets a caller react to full-screen offers opening and closing, keyed by the type SadManager
     * reports.
     */
    interface AdsCallback {

        fun offerOpen(type: String)

        fun offerClose(type: String)

    }

    private var adsCallback: AdsCallback? = null

    /**
     * Sent as the third value of each offer event. It stays START_OFFER until a caller assigns
     * another source.
     */
    var valueOfferSource: String = START_OFFER
    private var mLoggerApi: LoggerApi? = null

    init {
        Log.e("Test", "INIT")

        // Registering in init means no separate start call is needed.
        SadManager.addSAdManagerListener(this)

    }

    fun postEvent(event: String){
        // The logger is fetched again on each call rather than kept from construction.
        mLoggerApi = Analytic.getLoggerApi()
        mLoggerApi?.logEvent(event)
    }

    fun disableAds(){

        SadManager.setAdStatus(SAdManagerStatus.Nothing)
    }

    fun enableAds(){
        SadManager.setAdStatus(SAdManagerStatus.AllElemets)
    }

    fun setAdsCallback(adsCallback: AdsCallback) {
        this.adsCallback = adsCallback
    }

    fun toggleTrial(isTrial: Boolean, context: Context) {
        Log.e("Test", "onPurchaseComplete")

        // Stores JSON such as {"hasTrial": true } under the "trial" key of the
        // CROSSPROMO_FS_ENVIRONMENT preference.
        PreferenceStorage.putString(context, PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT, "trial", "{\"hasTrial\": $isTrial }")


    }

    override fun fullScreenContentWillAppear(type: String?, s1: String?) {
        Log.e("Test", "OFFERS SHOW impl")
        // A null type throws here, before the event is logged or the callback runs.
        logEvent(OFFER_SHOW, type!! as Any, valueOfferSource)

        // Skipped when no callback has been set.
        adsCallback?.run {
            offerOpen(type)
        }
    }

    override fun fullScreenContentDidDisappear(type: String?) {
        Log.e("Test", "OFFER CLOSE impl")
        logEvent(OFFER_CLOSE, type!! as Any, valueOfferSource)

        adsCallback?.run {
            offerClose(type)
        }

    }
}
