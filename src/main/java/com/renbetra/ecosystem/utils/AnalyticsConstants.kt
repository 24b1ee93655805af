/*
 * String names and values used for analytics: screen names, source values, event parameter keys,
 * purchase events from the premium screen, and the offer show and close events.
 */
package com.renbetra.ecosystem.utils

// For Analytics
const val MAIN_SCREEN = "main"
const val TRACK_SCREEN = "track_speed"
const val SETTINGS_SCREEN = "settings"
const val SPEED_SCREEN = "speedometers"

// Source values
const val KEY_SOURCE = "source"
const val PREMIUM = "premium"
const val THEME = "theme"
const val SETTINGS = "settings"
const val DVR = "dvr"
const val BLOCK_FX = "effects"

// Event params
const val KEY_PLACE = "place"
const val KEY_NAME = "name"
const val DVR_SCREEN = "dvr"


const val INIT_BALANCE = "Init_Balance"

// premium screen
const val START_SESSION = "Start_Session"
const val END_SESSION = "End_Session"
const val IAP_BUY = "IAP_buy"
const val IAP_BUY_SUCCESS = "IAP_buy_success"
const val IAP_BUY_ERROR = "IAP_buy_error"
const val IAP_BUY_CANCEL = "IAP_buy_cancel"

// Offer events
const val OFFER_SHOW = "offer.Show"
const val OFFER_CLOSE = "offer.Close"

/**
 * Default source value attached to the offer events.
 */
const val START_OFFER = "start_offer"
