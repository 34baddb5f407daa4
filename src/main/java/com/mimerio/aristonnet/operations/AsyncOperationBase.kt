/*
 * Runs one queued asynchronous operation on an IO coroutine scope and reports how it ended through
 * a completion source whose task others can await. A caller invokes runAsync. It first closes the
 * window for cancellation. It then skips operations whose Whe flag does not fit the product type,
 * calls the subclass's doRunAsync, and settles the task as succeeded, cancelled or failed. cancel
 * and runAsync share mCancelLocker, so a cancel either lands before the run starts or is ignored
 * once the run has begun. Setting the previous operation may clear runDelay, which delayIfRequired
 * otherwise waits out.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.spaceCamelCases
import com.mimerio.aristonnet.helpers.surroundWith
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class AsyncOperationBase : IAsyncOperationBase, KoinComponent {

    /**
     * Hands out increasing numbers shared by every operation in the process, starting at 0 because
     * counter++ returns the old value. The lock keeps numbers distinct when operations are built
     * concurrently.
     */
    object SequenceManager {
        private var counter = 0
        fun nextSequenceNo(): Int = lock(this) { counter++ }
    }

    final override val appState: AppStateSnapshot
    final override val operationId: eOperationId
    override var isWheOperation: Boolean = false
    private val mCancelLocker = Any()
    /**
     * Parent job of scope, so cancelling it in cancel() also cancels coroutines started in scope.
     */
    protected var mCancellationTokenSource: CompletableJob = Job()
    protected val scope = CoroutineScope(Dispatchers.IO + mCancellationTokenSource)

    /**
     * Each outcome is set with a try* call, so only the first of success, cancellation or
     * exception takes effect and later ones are ignored.
     */
    private var mCompletionSource = TaskCompletionSource<Unit>()
    protected var mPreviousOperation: SettableOnce<AsyncOperationBase?> = SettableOnce()
    private var mIsCancellable: Boolean = true
    private var mForgotten: Boolean? = false

    val operationQueue: IAsyncOperationQueue by inject()

    val database: IRealmDatabase by inject()

    val objMapper: ICoreObjMapper by inject()

    private var mSequenceNo: Int? = 0

    init {
        mSequenceNo = SequenceManager.nextSequenceNo()
        // Registered at construction so the delay rule in handlePreviousOperationChanged applies
        // whenever a previous operation is set.
        mPreviousOperation.addChangeListener { handlePreviousOperationChanged() }
    }

    /**
     * Builds a non-Whe operation.
     */
    constructor(id: eOperationId, appState: AppStateSnapshot) : this(appState, id, false)

    constructor(appState: AppStateSnapshot, operationId: eOperationId, isWheOperation: Boolean) {
        this.appState = appState
        this.operationId = operationId
        this.isWheOperation = isWheOperation
    }

    private fun handlePreviousOperationChanged() {
        // A synchronizing operation that follows another synchronizing operation runs without delay
        if (performsSynchronization) {
            if (this.previousOperation.value?.performsSynchronization == true) {
                runDelay = null
            }
        }
    }

    fun isMarkedCancellable() = mIsCancellable

    override val isCancellable: Boolean
        get() = mIsCancellable

    override var cancelRequested: Boolean = false

    /**
     * cancelRequested is set even when the operation can no longer be cancelled, so the request
     * stays visible while mCancelled stays false once runAsync has begun.
     */
    override fun cancel() {
        cancelRequested = true

        lock(mCancelLocker) {
            if (!mIsCancellable) {
                return@lock
            }

            mCancelled = true
            LoggerUtils.debug(TAG, "${this.operationId} operation cancelled")
            // Fails silently if the task has already been completed
            mCompletionSource.trySetCanceled()
            mCancellationTokenSource.cancel()
        }
    }

    override suspend fun runAsync() {
        // Under the lock, an earlier cancel settles the task as cancelled. Otherwise the operation
        // becomes non-cancellable, so later cancel calls only set cancelRequested.
        lock(mCancelLocker) {
            if (cancelled) {
                mCompletionSource.trySetCanceled()
                return@lock
            }
            mIsCancellable = false
        }
        // Needed because return@lock only leaves the lambda, not runAsync.
        if (cancelled) {
            return
        }

        // Runs only for a heating product with a non-Whe operation, or a Whe product with a Whe
        // operation. Any other pairing is skipped, leaving result at its default success, and the
        // task completes so that awaiters go on.
        if((appState.productType != eProductType.Hea || isWheOperation) && (appState.productType != eProductType.Whe || !isWheOperation)){
            LoggerUtils.debug(TAG, "Aborted $operationId async operation")
            mCompletionSource.trySetResult(Unit)
            return
        }

        LoggerUtils.debug(TAG, ":: Start $operationId async operation")


        try {
            // result is replaced only if doRunAsync returns normally, and the task succeeds after
            // result is set.
            result = doRunAsync()
            mCompletionSource.trySetResult(Unit)
        } catch (end: CancellationException) {
            LoggerUtils.error(TAG, "Task cancelled for $operationId async operation")

            lock(mCancelLocker) {
                mCancelled = true
                mCompletionSource.trySetCanceled()
            }
        } catch (e: Exception) {
            LoggerUtils.error(TAG, "Exception for $operationId async operation: ${e.stackTraceToString()}")
            exception = e
            result = ResultInfo.failure()
            mCompletionSource.trySetException(e)
        }
        finally {
            LoggerUtils.debug(TAG, "End $operationId async operation")
        }
    }

    abstract override suspend fun doRunAsync(): IResultInfoWithT<Unit>

    val onCompleted: SettableOnce<((AsyncOperationBase) -> Unit)?> = SettableOnce()

    override fun onBeforeEnqueue() {
        LoggerUtils.debug(TAG, "Entered onBeforeEnqueue: $operationId")

    }

    override fun onAfterEnqueue() {
        LoggerUtils.debug(TAG, "Entered onAfterEnqueue: $operationId")
    }

    override fun undo() {
        LoggerUtils.debug(TAG, "Entered undo: $operationId")
    }

    override val explicitlyRequestedByUser: Boolean
        get() = true

    private var mCancelled: Boolean? = false
    private val TAG = "AsyncOperationBase"

    /**
     * Read under the same lock as the writers in cancel, runAsync and delayIfRequired.
     */
    val cancelled: Boolean
        get() = lock(mCancelLocker) { mCancelled == true }
    val previousOperation = mPreviousOperation
    override var result: IResultInfoWithT<Unit> = ResultInfo.success()
    /**
     * Assigned only when doRunAsync throws a non-cancellation exception. Reading it otherwise
     * throws UninitializedPropertyAccessException.
     */
    lateinit var exception: Exception
    var runDelay: TimeSpan? = null

    override val debugInfo: String
        get() = ""

    /*Whether the operation needs a target zone*/
    override val hasTargetZone: Boolean
        get() = false

    override fun toString(): String {
        return "$operationId"
    }

    val task: Deferred<Unit> get() = mCompletionSource.task

    override val isTrackable: Boolean
        get() = true

    override val performsSynchronization: Boolean
        get() = false

    override val targetGateway: String
        get() = appState.currentGatewayId

    /**
     * Null unless the operation declares a target zone. Otherwise it is the app state's current
     * zone.
     */
    override val targetZone: Int?
        get() = if (hasTargetZone) appState.currentZoneNumber else null

    /**
     * Removes queued operations with the given id on the current gateway. Zone-bound ones must
     * also match the current zone. Example: with current zone 2, an operation with that id bound
     * to zone 3 stays queued, while one with no target zone is removed. It returns the list that
     * operationQueue.removeWhere gives back.
     */
    fun removeFromQueue(operation: eOperationId): List<AsyncOperationBase> {
        return operationQueue.removeWhere {
            it.targetGateway == appState.currentGatewayId && if (it.hasTargetZone)
                it.operationId == operation && it.targetZone == appState.currentZoneNumber
            else
                it.operationId == operation
        }
    }

    /**
     * Takes the operation id's text through spaceCamelCases, turns spaces into underscores and
     * lowercases it with a fixed locale, so the name does not depend on the device language.
     */
    override val analyticsEventName: String
        get() = operationId.toString().spaceCamelCases().replace(" ", "_").lowercase(Locale.ROOT)

    /**
     * Forgettable defaults to performsSynchronization, so the base class lets only synchronizing
     * operations be forgotten.
     */
    override fun tryForget(): Boolean {
        if (isForgettable) {
            mForgotten = true
            return true
        }

        return false
    }

    fun isForgotten(): Boolean? = mForgotten

    val sequenceNo: Int?
        get() = mSequenceNo

    override val isForgettable: Boolean
        get() = performsSynchronization

    /**
     * A null runDelay means no wait. Cancellation during the wait is caught rather than rethrown
     * and only marks the operation cancelled, so the caller continues and must check cancelled.
     */
    override suspend fun delayIfRequired() {
        try {
            runDelay?.let { delay(it.totalMilliseconds.toLong()) }
        } catch (end: CancellationException) {
            LoggerUtils.error(TAG, "Exception in delayIfRequired for $operationId async operation: ${end.stackTraceToString()}")

            lock(mCancelLocker) { mCancelled = true }
        }
    }

    companion object {

        private fun dumpActualAndExpectedToString(o: Any?): String {
            var oAsString = "<NULL>"
            if (o != null) {
                oAsString = o.toString()
                oAsString = oAsString.surroundWith("\"")
            }

            return oAsString
        }

        /**
         * Example: with both values null this returns ". Values: {actual: <NULL> , expected:
         * <NULL>}". Non-null values are shown through toString and surroundWith("\"").
         */
        fun dumpActualAndExpected(actual: Any?, expected: Any?): String {
            val actualAsString = "actual: ${dumpActualAndExpectedToString(actual)}"
            val expectedAsString = "expected: ${dumpActualAndExpectedToString(expected)}"

            return ". Values: {$actualAsString , $expectedAsString}"
        }
    }
}
