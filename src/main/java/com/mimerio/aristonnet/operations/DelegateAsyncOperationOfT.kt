/*
 * Runs a lambda like DelegateAsyncOperation, but keeps its return value for the caller, readable
 * through newResult after the run. Any exception is stored so a caller can rethrow it later with
 * throwExceptionIfAny. When throwExceptionOnFailure is set, a result that is an IResult with
 * success false is turned into an AsyncOperationFailedException.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResult
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

class DelegateAsyncOperationOfT<TResult>(
    appState: AppStateSnapshot,
    override val tag: String,
    val taskFunc: suspend (AsyncOperationBase) -> TResult,
    override val hasTargetZone: Boolean = false,
    override val isTrackable: Boolean = false,
    override val explicitlyRequestedByUser: Boolean = false,
    val throwExceptionOnFailure: Boolean = false
) : AsyncOperationBase(
    appState,
    eOperationId.GenericDelegate,
    false
), ITaggableOperation {

    /**
     * Null before the run, or if taskFunc threw before returning.
     */
    val newResult get() = mResult
    private var mResult: TResult? = null
    private var mException: Exception? = null

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        try {
            mResult = taskFunc(this)
            // The check runs after mResult is assigned, so newResult still holds the failed
            // IResult even though the run throws.
            if (throwExceptionOnFailure && mResult is IResult && !(mResult as IResult).success) {
                throw AsyncOperationFailedException()
            }
        } catch (ex: Exception) {
            LoggerUtils.error("DelegateAsyncOperationOfT", "Exception in doRunAsync ${ex.message}")
            // Stored before rethrowing, including the AsyncOperationFailedException raised just
            // above.
            mException = ex
            throw(ex)
        }
        return ResultInfo.success()
    }

    /**
     * Does nothing if the run has not happened yet or finished without an exception.
     */
    fun throwExceptionIfAny() {
        mException?.let {
            throw(it)
        }
    }
}
