/*
 * A fun interface, so callers can pass a lambda, as BaseViewModel does.
 */
package com.renbetra.ecosystem.data

/**
 * Told each time the persisted subscription flag is written.
 */
fun interface PurchasedCallback {
    fun onPurchased(purchased: Boolean)
}
