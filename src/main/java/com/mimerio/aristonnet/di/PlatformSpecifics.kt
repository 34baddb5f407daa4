package com.mimerio.aristonnet.di

import org.koin.mp.KoinPlatformTools

/**
 * Runs function through KoinPlatformTools.synchronized, holding the lock of objectToWrap itself,
 * and returns its result.
 */
fun <T> lock(objectToWrap: Any, function: () -> T): T {
    return KoinPlatformTools.synchronized(objectToWrap) {
        function()
    }
}
