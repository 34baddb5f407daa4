/*
 * Runs a fixed set of injected synchronization executors against an app-state snapshot, lowest
 * priority value first, either once on demand or in a short background loop. Both paths take a
 * fresh snapshot and run executors only when the token is authenticated and a current gateway
 * exists. Per-executor exceptions are logged and skipped, so one failure never stops the rest. One
 * Job backs the scope handed to every executor, so close() stops the loop and work launched in
 * that scope.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.helpers.LoggerUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DataSynchronizationEngineLoop : IDataSynchronizationEngineLoop, KoinComponent {
    private val bsbDataSyncronizationExecutors: BsbDataSynchronizationExecutor by inject()
    private val galevoDataSynchronizationExecutor: GalevoDataSynchronizationExecutor by inject()
    private val pacmanDataSynchronizationExecutor: PacmanDataSynchronizationExecutor by inject()
    private val gswhDataSynchronizationExecutor: GswhDataSynchronizationExecutor by inject()
    private val wheDataSynchronizationExecutor: WheDataSynchronizationExecutor by inject()
    private val wheMedDataSynchronizationExecutor: WheMedDataSynchronizationExecutor by inject()
    private val wheSeDataSynchronizationExecutor: WheSeDataSynchronizationExecutor by inject()
    private val wheSlpDataSynchronizationExecutor: WheSlpDataSynchronizationExecutor by inject()
    private val geofenceSynchronizationExecutore: GeofenceSynchronizationExecutor by inject()
    /**
     * Parent job of cancellationToken; cancelling it makes the loop's isActive check fail and
     * cancels coroutines started in that scope.
     */
    val cancellationTokenSource = Job()
    override val cancellationToken = CoroutineScope(Dispatchers.Default + cancellationTokenSource)
    val appState: IReadOnlyAppState by inject()
    /**
     * Counts background passes across all run() calls and is never reset, so once three passes
     * have happened, a later run() exits at once.
     */
    private var mCounter = 0


    /**
     * Reading the delegated properties here resolves each injection when the object is built, not
     * on first use.
     */
    private var executors: List<IDataSynchronizationExecutor> = listOf(
        bsbDataSyncronizationExecutors,
        galevoDataSynchronizationExecutor,
        pacmanDataSynchronizationExecutor,
        gswhDataSynchronizationExecutor,
        wheDataSynchronizationExecutor,
        wheMedDataSynchronizationExecutor,
        wheSeDataSynchronizationExecutor,
        wheSlpDataSynchronizationExecutor,
        geofenceSynchronizationExecutore)

    override suspend fun singleExecute() {
        val snapshot = appState.takeSnapshot(0)

        if (snapshot.authToken.authenticated && snapshot.hasCurrentGateway) {
            // sortedWith is stable, so executors with equal priority keep their listed order.
            for (ex in executors.sortedWith(compareBy { it.priority })) {
                try {
                    ex.execute(snapshot, cancellationToken)
                }
                catch (e: CancellationException)
                {
                    LoggerUtils.error("DataSynchronizationEngineLoop", "Cancelled singleExecute")
                }
                catch(e: Exception)
                {
                    LoggerUtils.error("DataSynchronizationEngineLoop", "Exception in singleExecute: ${e.stackTraceToString()}")
                }
            }
        }
    }

    override fun close() {
        cancellationTokenSource.cancel()
    }

    override fun run() {
        cancellationToken.launch {
            // At most three background passes while the job is active
            while (cancellationTokenSource.isActive && (mCounter < 3)) {
                mCounter += 1
                // Each pass waits 1 s before taking its snapshot, even the first.
                delay(1000)
                val snapshot = appState.takeSnapshot(0)
                // A set flag ends the whole loop, not just this pass.
                if(snapshot.appOptions!!.disableBackgroundDataSync)
                    break

                if (snapshot.authToken.authenticated && snapshot.hasCurrentGateway) {
                    for (ex in executors.sortedWith(compareBy { it.priority })) {
                        try {
                            LoggerUtils.info("DataSynchronizationEngineLoop", "Executor START: $ex")
                            ex.execute(snapshot, cancellationToken)
                        }
                        catch (e: CancellationException)
                        {
                            LoggerUtils.error("DataSynchronizationEngineLoop", "CancellationException: $ex")
                        }
                        catch(e: Exception)
                        {
                            LoggerUtils.error("DataSynchronizationEngineLoop", "Exception in run: $ex")
                        }
                    }

                    try {
                        // Only a pass that ran executors waits the extra 10 s, so three
                        // unauthenticated passes end the loop after about 3 s.
                        delay(10000)
                    }
                    catch(e: Exception)
                    {
                        LoggerUtils.error("DataSynchronizationEngineLoop", "Exception in run delay: ${e.message}")
                    }
                }
            }
        }

    }
}
