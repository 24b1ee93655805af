/*
 * Keeps retrying purchase setup while the splash is shown. checkPurchase runs its block through
 * the delay helper with 3000 and onRepeat set, and cancelJob stops it.
 */
package com.lorvaria.touchpicretoucher.presentation.splash

import android.app.Activity
import android.util.Log

import androidx.lifecycle.viewModelScope

import com.lorvaria.touchpicretoucher.core.BaseViewModel
import com.lorvaria.touchpicretoucher.utils.delay
import com.lorvaria.touchpicretoucher.utils.constants.SPLASH_FRAGMENT
import com.renbetra.ecosystem.data.EcosystemRepository
import com.renbetra.ecosystem.utils.isInternetAvailable

import kotlinx.coroutines.Job

class SplashViewModel(ecosystemRepository: EcosystemRepository) :
    BaseViewModel(ecosystemRepository) {
    /**
     * A second checkPurchase call overwrites this, so cancelJob reaches only the latest job.
     */
    private var job: Job? = null
    fun checkPurchase(activity: Activity) {
        job = delay(viewModelScope, 3000, onRepeat = true) {
            Log.d(SPLASH_FRAGMENT, "internet is ${activity.applicationContext.isInternetAvailable()} ")
            // Without internet this round is skipped, and the next repeat tries again.
            if (!activity.applicationContext.isInternetAvailable()) return@delay
            Log.d(SPLASH_FRAGMENT, " internet is ${activity.applicationContext.isInternetAvailable()} ")
            val price = ecosystem?.getPrice()
            // A null ecosystem yields null, which is not false, so only an explicit false
            // reinitialises the purchase manager.
            if (price == false) {
                Log.d(SPLASH_FRAGMENT, "i fucked yours port on appgallery. price = $price")
                ecosystem?.reInitPurchaseManager(activity)
            }
        }
    }
    fun cancelJob() {
        job?.cancel()
    }
}
