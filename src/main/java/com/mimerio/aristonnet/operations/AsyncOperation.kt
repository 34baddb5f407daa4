package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.mp.KoinPlatformTools

/**
 * The DelegateAsyncOperation that the push messages run to refresh a zone's home data: a suspend
 * lambda run once, on a snapshot of the current app state, without going through the operation
 * queue. The lambda receives the operation itself.
 */
fun AsyncOperation(task: suspend (AsyncOperationBase) -> Any?) = DelegateAsyncOperation(
    KoinPlatformTools.defaultContext().get().get<IReadOnlyAppState>().takeSnapshot(),
    DelegateAsyncOperation.Tags.getHomeData,
    { task(it); ResultInfo.success() },
    false,
    false,
    false
)

suspend fun DelegateAsyncOperation.executeAsync() = runAsync()
