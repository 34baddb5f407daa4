/*
 * Suspends the calling coroutine for 100 milliseconds without blocking its thread.
 */
package com.mimerio.aristonnet.presentation

import kotlinx.coroutines.delay

internal suspend fun delayOperation100() {
    delay(100L)
}
