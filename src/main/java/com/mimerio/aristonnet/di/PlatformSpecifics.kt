package com.mimerio.aristonnet.di

import org.koin.mp.KoinPlatformTools

/**
 * Runs function through KoinPlatformTools.synchronized and returns its result.
 */
fun <T> lock(objectToWrap: Any, function: () -> T): T {
    val lockable = LockableWrapper(objectToWrap)
    return KoinPlatformTools.synchronized(lockable) {
        function()
    }
}
