/*
 * Wraps a CancellationToken together with a Job and a CompletableDeferred: cancel marks all three,
 * waitForCancellation blocks until cancel runs, and reset replaces all three after use.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.domain.models.CancellationToken
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

class CancellationTokenSource(private val timeout: Long = 30000) {
    private var _token = CancellationToken(timeout)
    private var job = Job()
    private var deferred = CompletableDeferred<Unit>()

    fun isCancellationRequested(): Boolean = _token.isCancellationRequested()

    val token: CancellationToken
        get() = _token

    fun cancel() {
        // This guard makes repeated cancel calls no-ops once the token reports cancellation.
        if (!isCancellationRequested()) {
            _token.cancel()
            job.cancel()
            deferred.complete(Unit)
        }
    }

    fun waitForCancellation() {
        // runBlocking blocks the calling thread until cancel completes the deferred.
        runBlocking {
            deferred.await()
        }
    }

    fun reset() {
        if (!job.isActive || isCancellationRequested()) {
            job.complete()
            _token = CancellationToken(timeout)
            job = Job()
            deferred = CompletableDeferred()
        }
    }

    fun register(callback: () -> Unit) {
        _token.register(callback)
    }
}
