package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.mp.KoinPlatformTools

/**
 * Runs a suspend lambda once, on a snapshot of the current app state, without going through the
 * operation queue. The lambda receives the operation itself.
 */
class AsyncOperation(private val mTask: suspend (AsyncOperationBase) -> Any?) : AsyncOperationBase(
    KoinPlatformTools.defaultContext().get().get<IReadOnlyAppState>().takeSnapshot(),
    eOperationId.GenericDelegate,
    false
) {
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        mTask(this)
        return ResultInfo.success()
    }

    suspend fun executeAsync() = runAsync()
}
