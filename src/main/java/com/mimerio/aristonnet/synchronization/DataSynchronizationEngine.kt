/*
 * Decides when a background data-sync loop runs. start and stop flip a started flag under one
 * lock. While the engine is started and no pause handles are open, a fresh loop is created and
 * run. Each pause adds a token and closes the current loop, and closing the last token restarts
 * the loop only if the engine is still started. When the app options disable background sync,
 * start and stop do nothing and pause returns a handle that does nothing.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DataSynchronizationEngine : KoinComponent, IDataSynchronizationEngine {
    private var loop: IDataSynchronizationEngineLoop? = null
    internal var started = false
    val appState: IReadOnlyAppState by inject()
    private val appForegroundStateManager: IAppForegroundStateManager by inject()
    internal val mLocker = Any()
    /**
     * Holds one token per open pause handle. The loop may run only while this set is empty and
     * started is true.
     */
    internal val pauseRequests: HashSet<Any> = HashSet()

    init {
        // This is registered at construction, so when the app leaves the foreground the engine
        // stops and all pause requests are discarded.
        appForegroundStateManager.onSentToBackground { this.handleAppForegroundStateManagerSentToBackground() }
    }

    private fun handleAppForegroundStateManagerSentToBackground(){
        stop()
    }

    override fun start() {
        lock(mLocker) {
            LoggerUtils.debug(
                "DataSynchronizationEngine",
                "Entered Start #$counterStart"
            )

            if (appState.appOptions.disableBackgroundDataSync) {
                LoggerUtils.debug(
                    "DataSynchronizationEngine",
                    "Entered Start disableBackgroundDataSync #$counterStart"
                )
                counterStart++
                return@lock
            }

            if (started) {
                LoggerUtils.debug(
                    "DataSynchronizationEngine",
                    "Entered Start started #$counterStart"
                )
                counterStart++
                return@lock
            }

            // started is set before the pause check, so a start made during a pause is remembered
            // and the loop begins when the last pause handle closes.
            started = true

            if (pauseRequests.isNotEmpty()) {
                LoggerUtils.debug(
                    "DataSynchronizationEngine",
                    "Entered Start pauseRequestNotEmpty #$counterStart"
                )
                counterStart++
                return@lock
            }

            startInternal()
            LoggerUtils.debug(
                "DataSynchronizationEngine",
                "Exit Start #$counterStart"
            )
            counterStart++
        }
    }

    internal fun startInternal() {
        // The previous loop is closed before it is replaced, so a restart never drops a loop
        // without closing it.
        this.loop?.close()
        this.loop = DataSynchronizationEngineLoop()

        this.loop?.run()
    }

    override fun stop() {
        lock(mLocker) {
            LoggerUtils.debug(
                "DataSynchronizationEngine",
                "Entered Stop #$counterStop"
            )

            if (appState.appOptions.disableBackgroundDataSync) {
                LoggerUtils.debug(
                    "DataSynchronizationEngine",
                    "Exit Stop disableBackgroundDataSync #$counterStop"
                )
                counterStop++
                return@lock
            }

            if (!started) {
                LoggerUtils.debug(
                    "DataSynchronizationEngine",
                    "Exit Stop started #$counterStop"
                )
                counterStop++
                return@lock
            }

            started = false
            // Clearing pauses means handles opened before a stop find nothing to remove. For
            // example, with pause, stop, start, then closing the old handle: remove returns false
            // and the handle cannot restart the loop a second time.
            pauseRequests.clear()
            this.stopInternal()
            LoggerUtils.debug(
                "DataSynchronizationEngine",
                "Exit Stop #$counterStop"
            )
            counterStop++
        }
    }

    private fun stopInternal() {
        this.loop?.close()
        this.loop = null
    }

    // The loop stays stopped until every returned handle has been closed.
    override fun pause(): AutoCloseable {
        return lock(mLocker) {
            if (appState.appOptions.disableBackgroundDataSync)
                return@lock object : AutoCloseable {
                    override fun close() {
                    }
                }

            val pauseRequest = Any()

            pauseRequests.add(pauseRequest)

            // This runs even when the engine is not started, leaving loop null until a resume or
            // start.
            this.stopInternal()
            object : AutoCloseable {
                override fun close() {
                    lock(mLocker) {
                        val found = pauseRequests.remove(pauseRequest)
                        // With open handles A and B: closing A leaves B, so nothing happens;
                        // closing B empties the set and restarts. Closing A again finds nothing
                        // and does nothing.
                        if (started && found && pauseRequests.isEmpty()) {
                            LoggerUtils.debug(
                                "DataSynchronizationEngine",
                                "Resuming DataSynchronizationEngine"
                            )
                            startInternal()
                        }
                    }
                }
            }
        }
    }

    override suspend fun singleExecute() {
        // Runs one pass on the current loop, outside the lock. It does nothing while stopped,
        // paused or never started, because loop is null then.
        this.loop?.singleExecute()
    }

    companion object {
        /**
         * These are shared by all instances and only number the log lines. Every call to start or
         * stop bumps its counter, early exits included.
         */
        private var counterStart = 1
        private var counterStop = 1
    }
}
