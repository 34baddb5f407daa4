/*
 * Hands out request codes from a fixed pool, 101 to 150, and keeps each code mapped to its handler
 * until that code's result arrives. register takes a free code and stores the handler. tryHandle,
 * fed with each incoming result, removes the handler, returns its code to the pool and runs it. A
 * code therefore serves only one pending request at a time, and at most fifty requests can wait at
 * once.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.Intent
import androidx.collection.ArrayMap
import java.util.concurrent.ConcurrentLinkedQueue

object ActivityResultHandlerRegistry {
    const val MinCode = 101
    const val MaxCode = 150

    private val requestCodePool = ConcurrentLinkedQueue<Int>()
    private val handlerMap = ArrayMap<Int, IActivityResultHandler>()

    init {
        for (i in MinCode .. MaxCode) {
            requestCodePool.add(i)
        }
    }

    @Synchronized
    fun register(handler: IActivityResultHandler): Int {
        // Throws once all fifty codes are pending.
        val code = requestCodePool.poll() ?: throw IllegalStateException("No available request code")
        handlerMap[code] = handler
        return code
    }

    @Synchronized
    private fun unregister(code: Int): IActivityResultHandler? {
        if (code !in (MinCode .. MaxCode)) throw IllegalArgumentException("Request code out of range")
        val handler = handlerMap.remove(code)
        // A code goes back to the pool only when a handler was actually removed, so an unknown
        // code is never queued twice.
        if (handler != null) {
            requestCodePool.add(code)
        }
        return handler
    }

    fun tryHandle(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity): Boolean {
        // Codes outside 101..150 return false at once and never touch the pool.
        if (!(requestCode in (MinCode .. MaxCode))) return false
        val handler = unregister(requestCode)
        if (handler == null) return false
        // The handler runs after its code is freed and outside the lock, so it can register a new
        // request, possibly receiving the same code.
        handler.handle(resultCode, data, activity)
        return true
    }
}
