/*
 * Schedules a block on a coroutine scope after a pause, optionally repeating; each call launches
 * its own Job that the caller can cancel.
 */
package com.lorvaria.touchpicretoucher.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun delay(
    coroutineScope: CoroutineScope,
    durationInMillis: Long = 500L,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: () -> Unit
): Job = coroutineScope.launch(dispatcher) {
    delay(durationInMillis)
    block()
}

/**
 * Runs [block] once after [durationInMillis], or every [durationInMillis] when [onRepeat] is set.
 */
fun delay(
    coroutineScope: CoroutineScope,
    durationInMillis: Long = 500L,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    onRepeat: Boolean = true,
    block: () -> Unit
): Job = coroutineScope.launch(dispatcher) {
    // The break stops this loop after one pass, so onRepeat = false gives exactly one call.
    while (!onRepeat) {
        delay(durationInMillis)
        block()
        break
    }
    // Runs until the Job is cancelled, which takes effect at delay; each pause starts after block
    // returns.
    while (onRepeat) {
        delay(durationInMillis)
        block()
    }
}
