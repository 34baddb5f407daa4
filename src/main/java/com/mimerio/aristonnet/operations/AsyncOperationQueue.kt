/*
 * Runs queued asynchronous operations one at a time on a background worker coroutine. enqueue
 * parks each operation with its completion callback in mTmpQueue, then a launched coroutine moves
 * it into mOperations and wakes the worker through the conflated operationSignal channel. The
 * worker started by start takes the first entry as mCurrentOperation, runs it through the injected
 * runner, removes it and raises the completion and pending-change callbacks. A failure that is not
 * forgotten cancels, undoes and drops every other pending operation. mOperations also serves as
 * the lock for the queue state, and mFailedTrackableOperations has its own lock.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import com.mimerio.aristonnet.di.MobilePlatform
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Stopwatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AsyncOperationQueue : AutoCloseable, IAsyncOperationQueue, KoinComponent {
    /**
     * Set by the worker only for trackable operations, after they have left mOperations.
     */
    override var lastCompletedOperation: AsyncOperationBase? = null

    /**
     * Each enqueue adds one pair here under the lock, and each coroutine it launches dequeues one
     * pair under the same lock.
     */
    internal val mTmpQueue = Queue<Pair<AsyncOperationBase, ((AsyncOperationBase) -> Unit)?>>()

    val appState: IReadOnlyAppState by inject()

    private val mobileAppReviewManager: IMobileAppReviewManager by inject()

    private val asyncOperationRunner: IAsyncOperationRunner by inject()

    companion object {
        // Only operations the user explicitly requested are reported to analytics by logEvent.
        private fun logOperation(operation: AsyncOperationBase): Boolean {
            return operation.explicitlyRequestedByUser
        }
    }

    private val scope: CoroutineScope
    private val dispatcher: CoroutineDispatcher

    /**
     * On iOS, enqueue hand-offs run on MainScope and the worker on Default; on other platforms
     * both use IO.
     */
    init {
        if (MobilePlatform.isIos) {
            scope = MainScope()
            dispatcher = Dispatchers.Default
        } else {
            scope = CoroutineScope(Dispatchers.IO)
            dispatcher = Dispatchers.IO
        }
    }

    override val running: Boolean get() = mRunning
    /**
     * start returns early while this is true; the worker clears it when its loop exits.
     */
    private var mRunning: Boolean = false

    override var operationCompleted: ((operation: AsyncOperationBase) -> Unit)? = null

    /**
     * Queuing anything other than a data synchronization task removes any current or pending
     * synchronization tasks through removeWhere; queuing a synchronization task leaves the others
     * alone.
     */
    override var operationQueued: ((operation: AsyncOperationBase) -> Unit)? =
        {operation ->
            handleSelfOperationQueued(operation)
        }

    override var pendingOperationsChanged: ((source: AsyncOperationQueue) -> Unit)? = null

    override var trackableOperationFailed: ((operation: AsyncOperationBase) -> Unit)? = null

    /**
     * True from when the worker picks an operation until it has been removed; while it is set, the
     * wait loop does not pick another one.
     */
    internal var mProcessing: Boolean = false

    /**
     * Still present in mOperations while it runs; removeWhere and the failure path treat it apart
     * from the other entries.
     */
    internal var mCurrentOperation: AsyncOperationBase? = null
    internal var mOperations: MutableList<AsyncOperationBase> = mutableListOf()
    internal var mFailedTrackableOperations: MutableList<AsyncOperationBase> = mutableListOf()
    internal val operationSignal: Channel<Unit> = Channel(capacity = Channel.CONFLATED)

    /**
     * Set by stop and cleared by start; the worker checks it before and after waiting.
     */
    internal var mQuit: Boolean = false

    private fun handleSelfOperationQueued(e: AsyncOperationBase) {
        if (e is DataSynchronizationTaskAsyncOperation) {
            return
        }

        this.removeWhere { op -> op is DataSynchronizationTaskAsyncOperation }
    }

    /**
     * Each pass waits for work, marks the head as current, links it to the last finished
     * operation, runs it, handles failure, removes it and reports completion, until mQuit is set.
     */
    internal fun process() {
        CoroutineScope(dispatcher).launch {
            LoggerUtils.debug("AsyncOperationQueue",
                "AsyncOperationQueue processing started")

            // Operation completed last, handed on to the next one as its predecessor
            var previousOp: AsyncOperationBase? = null

            while (!mQuit) {
                var op: AsyncOperationBase? = null

                // The signal channel is conflated, so several sends collapse into one wake-up.
                // The condition is therefore re-checked after every receive rather than
                // assumed true. The worker also waits while an operation is still marked as
                // processing. It waits outside the lock, so enqueue and stop can take it.
                while (lock(mOperations) { !mQuit && (mOperations.isEmpty() || mProcessing) }) {
                    runBlocking { operationSignal.receive() }
                }

                // Rechecked under the lock because stop or removeWhere may have changed the list
                // after the wait; returning early leaves op null so the pass ends.
                lock(mOperations) {
                    if (mQuit || mOperations.isEmpty()) {
                        return@lock
                    }

                    mProcessing = true

                    op = mOperations.first()
                    mCurrentOperation = op
                }

                if (mQuit) {
                    break
                }
                if (op == null) {
                    continue
                }

                val previous = op!!.previousOperation
                // previousOp is null for the first operation this worker runs.
                previous.tryInitialize(previousOp)

                // Waiting and running happen outside the lock, so enqueue, removeWhere and stop
                // are not blocked meanwhile.
                op!!.delayIfRequired()

                asyncOperationRunner.runAsync(op!!)

                // A cancelled operation is not a failure. Example: with [A running, B, C] and A
                // failing, C then B are cancelled and undone in reverse order, and the list is
                // reduced to [A].
                if (!op!!.cancelled && !op!!.result.success) {
                    if (!op!!.isForgotten()!!) {
                        // Remove all pending async operations on error (but keep processing current operation)
                        lock(mOperations) {
                            for (cancelOp in mOperations.asReversed()) {
                                cancelOp.cancel()
                                cancelOp.undo()
                            }

                            mOperations.removeAll { op -> op !== mCurrentOperation }
                        }

                        // The failure callback runs while the failed-list lock is held.
                        if (op!!.isTrackable) {
                            lock(mFailedTrackableOperations) {
                                mFailedTrackableOperations.add(op!!)
                                trackableOperationFailed?.invoke(op!!)
                            }
                        }
                    }
                }

                // Removal is by identity; if removeWhere or cancelPendingOperations already
                // dropped the operation, the index is -1 and nothing is removed.
                lock(mOperations) {
                    if (mOperations.any()) {
                        val index = mOperations.indexOfFirst { e -> e === mCurrentOperation }
                        if (index >= 0) {
                            mOperations.removeAt(index)
                        }

                        mCurrentOperation = null

                        raisePendingOperationsChangedAsync()
                    }
                }

                // Clearing the flag and signalling lets the next pass of the wait loop pick the
                // next operation.
                lock(mOperations) {
                    mProcessing = false
                    operationSignal.trySend(Unit)
                }

                // These callbacks run on the worker before it takes the next operation, so a slow
                // callback holds up the queue.
                if (op!!.isTrackable) {
                    lastCompletedOperation = op!!
                    if (!op!!.result.success && !op!!.result.failureReason.isNullOrBlank()) {
                        LoggerUtils.debug("AsyncOperationQueue",
                            op!!.result.failureReason ?: "Failure in process")
                    }

                    op!!.onCompleted.value?.invoke(op!!)
                    operationCompleted?.invoke(op!!)
                }

                previousOp = op
            }

            mRunning = false

            LoggerUtils.debug("AsyncOperationQueue",
                "AsyncOperationQueue processing stopped: $mCurrentOperation")
        }
    }

    /**
     * The listener is launched rather than called, so callers holding the lock do not run listener
     * code inline.
     */
    internal fun raisePendingOperationsChangedAsync() {
        CoroutineScope(dispatcher).launch {
            pendingOperationsChanged?.invoke(this@AsyncOperationQueue)
        }
    }

    /**
     * Only operations whose cancel actually set cancelled are removed. If the running one is among
     * them, the worker later finds nothing to remove.
     */
    override fun cancelPendingOperations() {
        lock(mOperations) {
            for (op in mOperations) {
                op.cancel()
            }

            mOperations.removeAll { op -> op.cancelled }

            raisePendingOperationsChangedAsync()
        }
    }

    override fun pendingOperations(): List<AsyncOperationBase> {
        return lock(mOperations) {
            // A copy, so callers can iterate without holding the lock.
            mOperations.toList()
        }
    }

    /**
     * Analytics and the review notice happen on the caller; the move into mOperations happens
     * later on scope, so pendingOperations may not list the operation when this returns.
     */
    override fun enqueue(operation: AsyncOperationBase, onCompleted: ((AsyncOperationBase) -> Unit)?) {
        logEvent(operation)
        mobileAppReviewManager.queuedOperation(operation)

        lock (mOperations) {
            mTmpQueue.enqueue(Pair(operation, onCompleted))
        }

        val stopwatch = Stopwatch()
        stopwatch.start()

        scope.launch {
            lock(mOperations) {
                LoggerUtils.debug("AsyncOperationQueue",
                    "++++++++++[${coroutineContext}] acquired lock++++++++++")
                stopwatch.stop()

                val pair = mTmpQueue.dequeue()
                val operation = pair.first
                val onCompleted = pair.second

                // Enqueuing a trackable operation discards earlier trackable failures.
                if (operation.isTrackable) {
                    clearFailedTrackableOperations()
                }

                operation.onBeforeEnqueue()

                mOperations.add(operation)

                operation.onAfterEnqueue()

                val logBuilder = StringBuilder()
                logBuilder.append("AsyncOperationQueue content:").append("\n")
                for (op in mOperations) {
                    logBuilder.append(op.toString()).append("\n")
                }

                LoggerUtils.info("AsyncOperationQueue", logBuilder.toString())

                // The queued callback runs while the lock is held, after the operation is already
                // in mOperations.
                operationQueued?.invoke(operation)

                raisePendingOperationsChangedAsync()

                // Sent after the add, so the worker finds the list non-empty when it wakes.
                operationSignal.trySend(Unit)

                operation.onCompleted.tryInitialize(onCompleted)

                LoggerUtils.debug("AsyncOperationQueue",
                    "++++++++++[${coroutineContext}] released lock++++++++++")
            }
        }
    }

    /**
     * Reports nothing in demo mode or for operations the user did not explicitly request; the
     * report itself is launched on Main.
     */
    private fun logEvent(operation: AsyncOperationBase) {
        if (!logOperation(operation)) {
            return
        }

        if (appState.demoMode) {
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            AnalyticsService.current?.logEvent(operation.analyticsEventName, operation.targetZone)
        }
    }

    override fun enqueue(operation: AsyncOperationBase) {
        enqueue(operation, null)
    }

    /**
     * The current operation is forgotten and asked to cancel unconditionally, while pending ones
     * are forgotten and then cancelled only if isCancellable. Only those whose cancelled flag ends
     * up true are removed and returned. A forgotten operation that still runs and fails does not
     * trigger the worker's cancel-all path.
     */
    override fun removeWhere(predicate: (AsyncOperationBase) -> Boolean): List<AsyncOperationBase> {
        val result = mutableListOf<AsyncOperationBase>()

        lock(mOperations) {
            val currentOperation = mCurrentOperation

            if (currentOperation != null && predicate(currentOperation)) {
                currentOperation.tryForget()
                currentOperation.cancel()

                if (currentOperation.cancelled) {
                    result.add(currentOperation)
                }
            }

            // Filtered into an array first, so the removals after this loop do not disturb the
            // iteration.
            for (op in mOperations.filter { op -> op !== mCurrentOperation && predicate(op) }.toTypedArray()) {
                op.tryForget()

                if (!op.isCancellable) {
                    continue
                }

                op.cancel()
                if (op.cancelled) {
                    result.add(op)
                }
            }

            for (op in result) {
                mOperations.remove(op)
            }

            if (result.any()) {
                raisePendingOperationsChangedAsync()
            }
        }

        return result
    }

    /**
     * Does nothing while mRunning is true; otherwise clears mQuit and launches process, which
     * launches the worker on dispatcher.
     */
    override fun start() {
        lock(mOperations) {
            if (mRunning) {
                return@lock
            }

            mQuit = false

            CoroutineScope(Dispatchers.Default).launch {
                process()
            }
        }
    }

    /**
     * The signal wakes a waiting worker so it sees mQuit; an operation already running is not
     * interrupted, and the loop exits after it finishes.
     */
    override fun stop() {
        lock(mOperations) {
            mQuit = true

            operationSignal.trySend(Unit)
        }
    }

    override fun anyPendingOperations(): Boolean {
        return lock(mOperations) {
            mOperations.any()
        }
    }

    override fun pendingOperationsWhere(predicate: (AsyncOperationBase) -> Boolean): List<AsyncOperationBase> {
        return lock(mOperations) {
            mOperations.filter(predicate)
        }
    }

    /**
     * Compares against the last pending trackable operation on the same gateway, and on the same
     * zone when operation has one, where a missing zone counts as 0. Example: with pending [X(id
     * 5, zone 1), Y(id 7, zone 1)], a new operation with id 7 in zone 1 finds Y, and it returns
     * true if removeWhere cancels Y; with id 5 it still finds Y, so it returns false.
     */
    override fun tryRemoveLastOperationsSameAs(operation: AsyncOperationBase): Boolean {
        var last:AsyncOperationBase?

        if (operation.targetZone != null) {
            last = pendingOperationsWhere { op -> op.isTrackable &&
                    op.targetGateway == operation.targetGateway &&
                    (op.targetZone ?: 0) == operation.targetZone!! &&
                    op !== operation
            }.lastOrNull()
        } else {
            last = pendingOperationsWhere { op -> op.isTrackable &&
                    op.targetGateway == operation.targetGateway &&
                    op !== operation
            }.lastOrNull()
        }

        if (last != null && last!!.operationId == operation.operationId) {
            val operations = removeWhere {op -> op === last}
            if (operations.any()) {
                return true
            }
        }

        return false
    }

    override fun failedTrackableOperations(): List<AsyncOperationBase> {
        // A copy: enqueuing a trackable operation clears the list while a caller may still be going
        // through it.
        return lock(mFailedTrackableOperations) {
            mFailedTrackableOperations.toList()
        }
    }

    override fun clearFailedTrackableOperations() {
        lock(mFailedTrackableOperations) {
            mFailedTrackableOperations.clear()
        }
    }

    /**
     * Pending operations are cancelled before stopping, so the worker does not pick them up.
     */
    override fun close() {
        cancelPendingOperations()
        stop()
    }
}
