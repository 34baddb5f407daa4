/*
 * Suspends the calling coroutine for 50 milliseconds without blocking its thread.
 */
package com.mimerio.aristonnet.android.infrastracture

import kotlinx.coroutines.delay

suspend fun startTutorialDelay(){
    delay(50)
}
