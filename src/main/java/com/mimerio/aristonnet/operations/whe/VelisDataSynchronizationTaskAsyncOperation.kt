/*
 * Wraps any suspend task as a queued operation. Running it calls the task with this operation and
 * reports success whatever the task returns. An exception thrown by the task propagates out of
 * doRunAsync.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

public class VelisDataSynchronizationTaskAsyncOperation(
    appState: AppStateSnapshot,
    private var mTask: suspend (AsyncOperationBase) -> Any?
) : AsyncOperationBase(
    appState,
    eOperationId.DataSynchronizationTask,
    true
) {

    private var mHasTargetZone = false

    /**
     * Set once, from mHasTargetZone's starting value of false.
     */
    override val hasTargetZone = mHasTargetZone

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        mTask(this)

        return ResultInfo.success()
    }

    override val explicitlyRequestedByUser: Boolean = false
    override val isTrackable: Boolean = false
}
