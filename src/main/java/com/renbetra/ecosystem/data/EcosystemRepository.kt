/*
 * Acts as a facade over purchase, ad, consent and preference helpers. Construction registers a
 * subscription listener and a default ads callback, so billing results flow back through it. A
 * purchase sets the SadManager status to Nothing, stores true in SharedPref and disables ads. A
 * non-purchase sets AllElemets, stores false and enables ads. Trial state is passed to the ad
 * helper and published through isTrialActive.
 */
package com.renbetra.ecosystem.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.eco.launchscreen.LaunchScreenManager
import com.eco.sadmanager.SadManager
import com.eco.sadmanager.support.SAdManagerStatus
import com.renbetra.ecosystem.R
import com.renbetra.ecosystem.data.gdpr.GDPRManager
import com.renbetra.ecosystem.data.purchase.PurchaseManagerImpl
import com.renbetra.ecosystem.data.sad.SADManagerImpl

class EcosystemRepository
constructor(
    private val sharedPref: SharedPref,
    private val purchaseManagerImpl: PurchaseManagerImpl,
    private val sAdManagerHelper: SADManagerImpl,
    private val gdprManager: GDPRManager,
    private val context: Context
) {

    // The backing field starts as false. It is declared above init so that it is already
    // initialised if the listener fires during registration.
    private val _isTrialActive = MutableLiveData(false)
    val isTrialActive: LiveData<Boolean>
        get() = _isTrialActive

    init {
        setOnPaymentListener()
        setAdsCallback()
    }


    // Both helpers receive the same string, so purchase and ad reporting share one placement
    // value.
    fun setOfferPlace(value: String) {
        purchaseManagerImpl.valueOfferPlace = value
        sAdManagerHelper.valueOfferSource = value
    }

    fun getPrivacyUrl(): String = gdprManager.privacyUrl

    fun getTosUrl(): String = gdprManager.tosUrl

    fun initPurchaseManager(activity: Activity) {
        purchaseManagerImpl.initPurchaseManager(activity)
    }

    fun getPurchaseManager(): PurchaseManagerImpl = purchaseManagerImpl
    private fun setOnPaymentListener() {
        purchaseManagerImpl.setOnPaymentListener(object : PurchaseManagerImpl.OnSubscriptionListener{
            override fun onSubscriptionNotPurchased() {
                setSubscriptionPurchased(false)
                enableAds()
            }

            override fun onSubscriptionPurchased() {
                setSubscriptionPurchased(true)
                disableAds()
            }

            // The ad helper is updated synchronously, while postValue delivers the value to
            // observers later on the main thread from any calling thread.
            override fun isTrialActive(trialActive: Boolean) {
                toggleTrial(trialActive)
                _isTrialActive.postValue(trialActive)
            }

        })
    }

    private fun offerActivityResult(requestCode: Int, data: Intent?) {
        purchaseManagerImpl.offerActivityResult(requestCode, data)
    }

    fun logEventByName(event: String) {
        sAdManagerHelper.postEvent(event)
    }

    private fun disableAds() {
        sAdManagerHelper.disableAds()
    }

    private fun enableAds() {
        sAdManagerHelper.enableAds()
    }

    fun toggleTrial(isTrial: Boolean) {
        sAdManagerHelper.toggleTrial(isTrial, context)
    }

    // This overload lets a caller pass its own callback, while the no-argument version below is
    // the one installed from init.
    fun setAdsCallback(adsCallback: SADManagerImpl.AdsCallback) {
        sAdManagerHelper.setAdsCallback(adsCallback)
    }

    fun setAdsCallback() {
        sAdManagerHelper.setAdsCallback(object : SADManagerImpl.AdsCallback {
            // SADManagerImpl has logged offer.Show and offer.Close before it calls these.
            override fun offerOpen(type: String) {
                Log.d("EcosystemRepository", "offerOpen, bitch")
                purchaseManagerImpl.setValueOfferSource(type)
            }

            override fun offerClose(type: String) {
                purchaseManagerImpl.setValueOfferSource(type)
            }
        })

    }

    // The global ad status is set first and the flag is then persisted. For example, false gives
    // AllElemets, and isSubscriptionPurchased then returns false.
    fun setSubscriptionPurchased(purchased: Boolean) {
        if (purchased){
            SadManager.setAdStatus(SAdManagerStatus.Nothing)
        }else {
            SadManager.setAdStatus(SAdManagerStatus.AllElemets)
        }
        sharedPref.subscriptionPurchased = purchased
    }

    // This reads the persisted flag rather than querying billing.
    fun isSubscriptionPurchased(): Boolean = sharedPref.subscriptionPurchased

    fun registerPurchaseListener(subscriptionPurchased: PurchasedCallback) {
        sharedPref.registerPurchaseListener(subscriptionPurchased)
    }

    fun unregisterPurchaseListener() {
        sharedPref.unregisterPurchaseListener()
    }

    fun reInitPurchaseManager(activity: Activity) {
        purchaseManagerImpl.reInitPurchaseManager(activity)
    }

    fun getPrice(): Boolean = purchaseManagerImpl.price

    // Any exception from building or registering the custom launch layout is printed and
    // swallowed, so the caller continues.
    fun callLaunchScreen(context: Context) {
        try {
            LaunchScreenManager.setCustomFragment(
                CallLaunchScreenLayout(
                    context, context,
                    R.layout.layout_launch_screen,
                    R.id.progressBar
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // This only disables ads; the SharedPref flag and the SadManager status stay as they were.
    fun testBuy(){
        disableAds()
    }
}
