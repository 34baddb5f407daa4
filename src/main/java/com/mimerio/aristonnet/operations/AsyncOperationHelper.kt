/*
 * Extension helpers for AsyncOperationBase: runDelay setters that return the same operation for
 * chaining, a null-tolerant cancel check and an optional-predicate match.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.helpers.TimeSpan

object AsyncOperationHelper {

    /**
     * A null operation counts as not cancelled, so this returns true.
     */
    fun AsyncOperationBase?.cancelNotRequested(): Boolean {
        if (this == null)
            return true
        return !this.cancelRequested
    }

    fun <T : AsyncOperationBase> T.withRunDelay(delay: TimeSpan): T {
        this.runDelay = delay
        return this
    }

    fun <T : AsyncOperationBase> T.withRunDelay(millisecs: Int): T {
        this.runDelay = TimeSpan.fromMilliseconds(millisecs)
        return this
    }

    fun <T : AsyncOperationBase> T.withDefaultRunDelay(): T {
        // The default delay is 5000 ms, passed to TimeSpan.fromMilliseconds.
        return this.withRunDelay(5000)
    }

    @JvmName("withRunDelayOf")
    fun <T : AsyncOperationBase> withRunDelay(operation: T, millisecs: Int): T = operation.withRunDelay(millisecs)

    @JvmName("withDefaultRunDelayOf")
    fun <T : AsyncOperationBase> withDefaultRunDelay(operation: T): T = operation.withDefaultRunDelay()

    /**
     * A null operation gives false, and a null predicate with a non-null operation gives true.
     */
    fun <T : AsyncOperationBase> T?.matches(
        predicate: ((T) -> Boolean)?) : Boolean
    {
        if (this == null)
            return false
        if (predicate == null)
            return true
        return predicate(this)
    }
}
