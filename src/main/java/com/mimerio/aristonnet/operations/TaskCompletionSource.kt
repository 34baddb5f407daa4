/*
 * Completes a single CompletableDeferred from the producer side while consumers await task. Once
 * completed, the deferred stays in that state. The try methods report a lost attempt as false, and
 * setResult and setException turn that false into an IllegalStateException.
 */
package com.mimerio.aristonnet.operations

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class TaskCompletionSource<T> {
    private val completableDeferred = CompletableDeferred<T>()
    /**
     * The deferred is exposed only as Deferred, so holders of task can await it but cannot
     * complete it.
     */
    val task: Deferred<T> get() = completableDeferred

    @Throws(Exception::class)
    fun setResult(result: T) {
        if (!trySetResult(result))
            throw IllegalStateException("Task is already completed")
    }

    @Throws(Exception::class)
    fun trySetResult(result: T): Boolean {
        // complete also returns false if another caller completed the deferred between the check
        // and this call.
        return if (completableDeferred.isCompleted) false
        else completableDeferred.complete(result)
    }

    @Throws(Exception::class)
    fun setException(exception: Throwable) {
        if (!trySetException(exception))
            throw IllegalStateException("Task is already completed")
    }

    @Throws(Exception::class)
    fun trySetException(exception: Throwable): Boolean {
        return if (completableDeferred.isCompleted) false
        else completableDeferred.completeExceptionally(exception)
    }

    @Throws(Exception::class)
    fun setCanceled() {
        try {
            trySetCanceled()
        } catch (e: Exception) {
            throw IllegalStateException("Task is already completed")
        }
    }

    @Throws(Exception::class)
    fun trySetCanceled() {
        if (completableDeferred.isCompleted)
            return

        // Cancelling completes the deferred, and anyone awaiting task then receives a
        // CancellationException.
        completableDeferred.cancel()
    }
}
