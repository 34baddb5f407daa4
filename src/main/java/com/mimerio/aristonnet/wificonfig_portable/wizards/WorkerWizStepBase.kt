/*
 * Base for wizard steps that run one suspendable piece of work, optionally raced against a timer.
 * doStart launches a watchdog coroutine on Dispatchers.Default when the timeout is positive, then
 * awaits performWork. If the watchdog's withTimeout expires, it cancels the step and calls
 * onTimeout. However the work ends, doStart finishes by calling cancel and then doStop. doStop
 * cancels the watchdog job held in mTimeoutCancellation, so that job is shared between the two
 * paths.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.koin.core.component.KoinComponent

abstract class WorkerWizStepBase<TModel : WizStepModel> protected constructor(
    modelFactory: () -> TModel,
    private var mTimeout: Int
) : WizStepBase<TModel>(modelFactory), KoinComponent {

    override fun doStop() {
        mTimeoutCancellation?.cancel()
    }

    private var mTimeoutCancellation: Job? = null

    val hasTimeout: Boolean
        get() {
            return mTimeout > 0
        }

    val timeout: Int
        get() {
            return mTimeout
        }

    protected constructor(
        modelFactory: () -> TModel,
        timeout: TimeSpan
    ) : this(modelFactory, timeout.totalMilliseconds.toInt())

    private fun startTimeout() {
        mTimeoutCancellation = CoroutineScope(Dispatchers.Default).launch {
            try {
                // withTimeout and delay get the same millisecond count, so the block either logs
                // or times out. Only a TimeoutCancellationException leads to onTimeout, and any
                // other exception is rethrown from the watchdog coroutine.
                withTimeout(mTimeout.toLong()) {
                    delay(timeout.toLong())
                    LoggerUtils.info("WorkerWizStepBase", "Timeout in progress...")
                }
            } catch (e: Exception) {
                if (e is TimeoutCancellationException) {
                    LoggerUtils.error("WorkerWizStepBase", "Timeout reached")
                    this@WorkerWizStepBase.cancel()
                    onTimeout()
                } else {
                    throw e
                }
            }
        }
    }

    override suspend fun doStart() {
        if (hasTimeout) startTimeout()

        try {
            performWork()
        } catch (e: TimeoutCancellationException) {
            LoggerUtils.error("WorkerWizStepBase", "Task was canceled Timeout exception")
        } catch (e: CancellationException) {
            LoggerUtils.error("WorkerWizStepBase", "Task was canceled Cancellation exception")
        } catch (e: Exception) {
            LoggerUtils.error("WorkerWizStepBase", "Exception in doStart: ${e.message}")
            // suppressExceptions lives in the companion, so it applies to every step; while it is
            // false, the failure is rethrown wrapped in a new Exception.
            if (!suppressExceptions) throw Exception(e)
        } finally {
            this.cancel()
            this.doStop()
        }
    }

    abstract suspend fun performWork()
    abstract fun onTimeout()

    companion object {
        const val infiniteTimeout = 0
        var suppressExceptions: Boolean = false
    }
}
