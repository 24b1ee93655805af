/*
 * Reads and writes one boolean in the private "ecosystem" preferences file and forwards each write
 * to at most one callback; registering replaces the previous callback.
 */
package com.renbetra.ecosystem.data

import android.content.Context

/**
 * Persists the subscription flag and tells the one registered listener when it is written.
 */
class SharedPref(context: Context) {
    private val preferences = context.getSharedPreferences("ecosystem", Context.MODE_PRIVATE)
    private var purchaseListener: PurchasedCallback? = null

    var subscriptionPurchased: Boolean
        get() = preferences.getBoolean("subscriptionPurchased", false)
        set(value) {
            // apply updates memory at once and disk later, so the getter already returns the new
            // value when the listener runs; the listener fires on every write, even an unchanged
            // one.
            preferences.edit().putBoolean("subscriptionPurchased", value).apply()
            purchaseListener?.onPurchased(value)
        }

    fun registerPurchaseListener(listener: PurchasedCallback) {
        purchaseListener = listener
    }

    fun unregisterPurchaseListener() {
        purchaseListener = null
    }
}
