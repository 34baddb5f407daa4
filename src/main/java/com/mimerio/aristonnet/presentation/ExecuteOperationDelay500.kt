/*
 * Suspends the calling coroutine for 500 milliseconds without blocking its thread.
 */
package com.mimerio.aristonnet.presentation

import kotlinx.coroutines.delay

suspend fun executeOperationDelay500() {
    delay(500)
}
