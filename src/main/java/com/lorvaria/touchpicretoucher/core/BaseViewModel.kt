/*
 * Each instance registers its callback and reads the current flag as soon as it is built, so a
 * newly opened screen starts with the stored purchase state.
 */
package com.lorvaria.touchpicretoucher.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.renbetra.ecosystem.data.EcosystemRepository
import com.renbetra.ecosystem.data.PurchasedCallback

/**
 * Gives every screen the purchase state: read on getPurchase, and pushed by the repository's
 * purchase listener, which the view model whose screen came last to the front holds.
 */
open class BaseViewModel(val ecosystem: EcosystemRepository?) : ViewModel() {
    private val isPurchase = MutableLiveData<Boolean>()
    /**
     * postValue lets the repository call from any thread; observers get the value later, on the
     * main thread.
     */
    private val purchasedCallback = PurchasedCallback { isPurchase.postValue(it) }

    init {
        getPurchase()
    }

    fun isPurchase(): LiveData<Boolean> = isPurchase

    fun getPurchase() {
        ecosystem?.registerPurchaseListener(purchasedCallback)
        // The value is null when there is no repository; setValue must be called on the main
        // thread.
        isPurchase.value = ecosystem?.isSubscriptionPurchased()
    }

    fun setOfferPlace(place: String) {
        ecosystem?.setOfferPlace(place)
    }
}
