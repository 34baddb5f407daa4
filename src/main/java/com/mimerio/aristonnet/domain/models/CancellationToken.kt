package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.helpers.TimeSpan

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * token is the timeout in milliseconds; the default 30000 is 30 seconds, after which the token
 * cancels itself.
 */
class CancellationToken(val token : Long = 30000) {

    constructor(timeSpan: TimeSpan) : this(timeSpan.totalMilliseconds.toLong())

    companion object {
        // A Long.MAX_VALUE delay means this token never times out in practice.
        val none = CancellationToken(Long.MAX_VALUE)
        val corNone = Job()


    }
    @Volatile
    private var _isCancellationRequested = false
    private val cancellationCallbacks = mutableListOf<() -> Unit>()
    private val job = Job()

    /**
     * The timer runs as a child of job, so a manual cancel stops it as well.
     */
    init {
        // Start a coroutine that cancels its own scope once the timeout has elapsed
        CoroutineScope(Dispatchers.Default + job).launch {
            delay(token)
            cancel()
        }
    }

    // Cancels the token and triggers all registered callbacks
    fun cancel() {
        // The flag makes cancel idempotent: callbacks run at most once, then are dropped.
        val callbacks = synchronized(cancellationCallbacks) {
            if (_isCancellationRequested) return
            _isCancellationRequested = true
            cancellationCallbacks.toList().also { cancellationCallbacks.clear() }
        }
        job.cancel() // Cancel the job as well
        callbacks.forEach { it() } // Invoke all registered callbacks
    }

    // Register a callback to be invoked on cancellation
    fun register(callback: () -> Unit) {
        // A callback registered after cancellation runs at once, on the caller's thread.
        val runNow = synchronized(cancellationCallbacks) {
            if (isCancellationRequested()) true else { cancellationCallbacks.add(callback); false }
        }
        if (runNow) {
            callback() // Immediately invoke if already cancelled
        }
    }

    /**
     * Checks the coroutine context's Job, not this token's state.
     */
    fun CoroutineContext.throwIfCancellationRequested() {
        if (!isActive) {
            throw CancellationException("Operation was canceled.")
        }
    }

    fun throwIfCancellationRequested() {

        if (isCancellationRequested()) {
            throw CancellationException("Operation was canceled.")
        }
    }

    fun isCancellationRequested() : Boolean {
        return _isCancellationRequested
    }
}
