/*
 * Contract that each synchronization job implements; the engine passes it an app state snapshot
 * and a scope used for cancellation.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.AppStateSnapshot

import kotlinx.coroutines.CoroutineScope

interface IDataSynchronizationExecutor {
    val priority: eExecutorPriority?
    suspend fun execute(appState: AppStateSnapshot, cancellationToken: CoroutineScope)
}
