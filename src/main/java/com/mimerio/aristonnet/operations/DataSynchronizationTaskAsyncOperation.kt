/*
 * Operation that runs a caller-supplied suspend task with itself as the argument and returns
 * ResultInfo.success() once the task finishes; it is non-trackable, not user-requested, and takes
 * hasTargetZone from the caller.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

class DataSynchronizationTaskAsyncOperation(
    appState: AppStateSnapshot,
    hasTargetZone: Boolean,
    task: suspend (AsyncOperationBase) -> Any?
)
    : AsyncOperationBase(appState, eOperationId.DataSynchronizationTask,false)

{
    private var mTask: suspend (AsyncOperationBase) -> Any? = task

    override val hasTargetZone: Boolean = hasTargetZone
    override val isTrackable: Boolean
        get() = false
    override val explicitlyRequestedByUser: Boolean
        get() = false

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The task's return value is ignored, and an exception thrown by the task propagates out
        // of doRunAsync.
        mTask(this)
        return ResultInfo.success()
    }

}
