/*
 * Reloads a fixed set of data items for the current gateway through the injected data item
 * service, skipping the remote cache. The companion's create builds the operation with the default
 * item list. When the base class runs doRunAsync, the fetch runs in the operation's scope and only
 * its success flag decides the result.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReloadSlpDhwDataAsyncOperation(
    appState: AppStateSnapshot,
    policy: ICacheExpirationPolicy,
    items: Iterable<eDataItemId>,
    explicitlyRequestedByUser: Boolean = true,
) : AsyncOperationBase(appState, eOperationId.ReloadSlpDhwData, false), KoinComponent {
    companion object {
        fun create(
            appState: AppStateSnapshot,
            policy: ICacheExpirationPolicy,
            explicitlyRequestedByUser: Boolean = true,
        ): ReloadSlpDhwDataAsyncOperation {
            return ReloadSlpDhwDataAsyncOperation(appState, policy, dataItems(), explicitlyRequestedByUser)
        }

        /**
         * Each iteration of the returned Iterable reruns the sequence builder, yielding the same
         * thirteen ids in this order.
         */
        fun dataItems(): Iterable<eDataItemId> = sequence {
            yield(eDataItemId.SlpMeasuredDhwTemp)
            yield(eDataItemId.SlpDesiredDhwTemp)
            yield(eDataItemId.SlpDhwComfortTemp)
            yield(eDataItemId.SlpDhwEconomyTemp)
            yield(eDataItemId.SlpDhwGreenTemp)
            yield(eDataItemId.SlpDhwOperMode)
            yield(eDataItemId.SlpTemporaryBoostOnOff)
            yield(eDataItemId.SlpAntilegionellaOnOff)
            yield(eDataItemId.SlpDhwTempMax)
            yield(eDataItemId.SlpDhwTempMin)
            yield(eDataItemId.SlpPreheatingOnOff)
            yield(eDataItemId.SlpDhwProgOrManual)
            yield(eDataItemId.SlpHcHpSupported)
        }.asIterable()
    }

    private var mPolicy: ICacheExpirationPolicy = policy
    /**
     * The ids are copied into a list once at construction, so every run requests the same items in
     * the same order.
     */
    private var mItems: List<eDataItemId> = items.toList()
    private var mExplicitlyRequestedByUser = explicitlyRequestedByUser

    /**
     * Resolved through Koin on first access, so Koin must be started before doRunAsync runs.
     */
    private val dataItemService by inject<IDataItemService>()

    /**
     * Nothing needs preparing before the operation is queued.
     */
    override fun onBeforeEnqueue() {}

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The call runs in the operation's scope, and the caller suspends until it finishes.
        val result = scope.async {
            dataItemService.getItems(
                appState.authToken,
                appState.currentGatewayId,
                mItems,
                {
                    emptyList()
                },
                mPolicy,
                useRemoteCache = false,
                this@ReloadSlpDhwDataAsyncOperation,
            )
        }.await()

        // Any returned data is discarded; a failure message carries the current gateway id.
        if (!result.success) return ResultInfo.failureWithFailureReason(formatMe("DataItemService.GetItems failed (GW_{0})", appState.currentGatewayId))

        return ResultInfo.success()
    }

    /**
     * Reports the value given to the constructor, which defaults to true.
     */
    override val explicitlyRequestedByUser: Boolean
        get() = mExplicitlyRequestedByUser

    override val hasTargetZone: Boolean
        get() = false
}
