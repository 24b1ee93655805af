/*
 * Every entry point runs the same store query: first whether the store has a price for either
 * subscription in SUBSCRIPTIONS, then which one is owned. The listener then hears purchased or not
 * purchased, followed by whether that owned subscription is on trial. The offer place and source
 * are plain fields that the screens and the ad flow overwrite.
 */
package com.renbetra.ecosystem.data.purchase

import android.app.Activity
import android.content.Intent

import com.eco.sadpurchase.PurchaseStore
import com.renbetra.ecosystem.utils.MONTH_12_SUBSCRIPTION
import com.renbetra.ecosystem.utils.MONTH_1_SUBSCRIPTION
import com.renbetra.ecosystem.utils.START
import com.renbetra.ecosystem.utils.START_OFFER

/**
 * Asks the store for the subscriptions' prices and for an owned subscription, and reports the
 * answer to the listener. While the store gives no price, price stays false and nothing is
 * reported, so the persisted flag stands.
 */
class PurchaseManagerImpl {

    interface OnSubscriptionListener {
        fun onSubscriptionNotPurchased()
        fun onSubscriptionPurchased()
        fun isTrialActive(trialActive: Boolean)
    }

    private var listener: OnSubscriptionListener? = null
    /**
     * Written only by queryStore; true when the last query returned at least one price.
     */
    var price = false
        private set
    /**
     * These start at START and START_OFFER; the tests read them after a premium tap and after a
     * full-screen offer.
     */
    var valueOfferPlace: String = START
    var offerSource: String = START_OFFER

    fun setOnPaymentListener(listener: OnSubscriptionListener) {
        this.listener = listener
    }

    fun setValueOfferSource(source: String) {
        offerSource = source
    }

    fun initPurchaseManager(activity: Activity) {
        queryStore()
    }

    fun reInitPurchaseManager(activity: Activity) {
        queryStore()
    }

    fun offerActivityResult(requestCode: Int, data: Intent?) {
        queryStore()
    }

    private fun queryStore() {
        price = PurchaseStore.queryPrices(SUBSCRIPTIONS).isNotEmpty()
        if (!price) return
        // MONTH_12_SUBSCRIPTION is checked first, so if both are owned, its trial state is the one
        // reported.
        val owned = SUBSCRIPTIONS.firstOrNull { PurchaseStore.isOwned(it) }
        if (owned != null) listener?.onSubscriptionPurchased() else listener?.onSubscriptionNotPurchased()
        // With nothing owned, the trial flag is false without asking the store. A null listener
        // skips every call, but price is still updated.
        listener?.isTrialActive(owned != null && PurchaseStore.isTrial(owned))
    }

    private companion object {
        val SUBSCRIPTIONS = listOf(MONTH_12_SUBSCRIPTION, MONTH_1_SUBSCRIPTION)
    }
}
