/*
 * Contract for an operation handled by the queue. It covers identity and target (operationId,
 * targetGateway, targetZone), behaviour flags, lifecycle hooks around enqueueing, and cancel, undo
 * and forget actions.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IAsyncOperationBase {
    val appState: AppStateSnapshot
    val operationId: eOperationId
    val result: IResultInfoWithT<Unit>
    val targetGateway: String
    val targetZone: Int?
    val cancelRequested: Boolean
    val isForgettable: Boolean
    val debugInfo: String
    val isCancellable: Boolean
    val isTrackable: Boolean
    val explicitlyRequestedByUser: Boolean
    val isTrackable_2: Boolean.Companion
        get() = Boolean

    val performsSynchronization: Boolean
    val hasTargetZone: Boolean
    val isWheOperation: Boolean

    val analyticsEventName: String

    /**
     * Both delegate operations implement this and report success only when their lambda finishes
     * without throwing.
     */
    suspend fun doRunAsync(): IResultInfoWithT<Unit>
    fun cancel()
    fun undo()
    fun onBeforeEnqueue()
    fun onAfterEnqueue()
    suspend fun delayIfRequired()
    suspend fun runAsync()
    fun tryForget(): Boolean
}
