/*
 * Contract for the engine's closable run loop, which exposes its cancellation scope.
 */
package com.mimerio.aristonnet.synchronization

import kotlinx.coroutines.CoroutineScope

interface IDataSynchronizationEngineLoop : AutoCloseable {
    fun run()
    val cancellationToken: CoroutineScope?
    suspend fun singleExecute()
}
