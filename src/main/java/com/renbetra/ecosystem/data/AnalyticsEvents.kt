/*
 * Three logEvent overloads forward an event name, optionally with a small parameter map, to
 * Analytic's logger API. Each call is also echoed to Logcat at debug level, and every call builds
 * a fresh HashMap.
 */
package com.renbetra.ecosystem.data

import android.util.Log

import com.eco.analytics.Analytic

fun logEvent(event: String) {
    Analytic.getLoggerApi().logEvent(event)
    Log.d("logEvent", "logEvent: event = $event")
}

fun logEvent(event: String, key: String, value: Any) {
    val map = HashMap<String, Any>()
    map[key] = value
    Analytic.getLoggerApi().logEvent(event, map)
    Log.d("logEvent 2 args", "logEvent: event = $event, key = $key, value = $value")
}

/**
 * When the second argument is a String, the call resolves to the key/value overload above, because
 * String is more specific than Any.
 */
fun logEvent(event: String, valueSource: Any, valuePlace: Any) {
    val map = HashMap<String, Any>()
    map["source"] = valueSource
    map["place"] = valuePlace
    Analytic.getLoggerApi().logEvent(event, map)
    Log.d("logEvent any args", "logEvent: event = $event, valueSource = $valueSource, valuePlace = $valuePlace")
}
