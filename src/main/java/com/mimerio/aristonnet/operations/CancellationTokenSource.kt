package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.domain.models.CancellationToken
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

class CancellationTokenSource(private val timeout: Long = 30000) {
    private val _token = CancellationToken(timeout)
    private val job = Job()
    private val deferred = CompletableDeferred<Unit>()

    fun isCancellationRequested(): Boolean = _token.isCancellationRequested()

    val token: CancellationToken
        get() = _token

    /**
     * Guarded so that repeated calls signal the token, job and deferred only once.
     */
    fun cancel() {
        if (!isCancellationRequested()) {
            _token.cancel()
            job.cancel()
            deferred.complete(Unit)
        }
    }

    /**
     * Blocks the calling thread until cancel() completes the deferred. It never returns if cancel
     * is not called.
     */
    fun waitForCancellation() {
        runBlocking {
            deferred.await()
        }
    }

    fun reset() {
        if (!job.isActive) {
            job.complete()
        }
    }

    fun register(callback: () -> Unit) {
        _token.register(callback)
    }
}
