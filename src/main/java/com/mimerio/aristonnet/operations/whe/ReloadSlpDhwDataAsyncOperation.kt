/*
 * Reloads a fixed set of hot-water data items for the current gateway as an async operation. The
 * companion's dataItems() sequence supplies the item list for both factories and for
 * msAllowedItems. doRunAsync passes that list, the cache policy, and the app state's token and
 * gateway id to the injected IDataItemService, then turns its success flag into a ResultInfo. No
 * zone is targeted: hasTargetZone is false and the zone filter returns an empty list.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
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
) : AsyncOperationBase(appState, eOperationId.ReloadSlpDhwData, true), KoinComponent {

    companion object {
        /**
         * Both factories pass the full dataItems() list, so neither can narrow the items
         * requested.
         */
        fun create(appState: AppStateSnapshot, policy: ICacheExpirationPolicy, explicitlyRequestedByUser: Boolean = true): ReloadSlpDhwDataAsyncOperation {
            return ReloadSlpDhwDataAsyncOperation(appState, policy, dataItems().asIterable(), explicitlyRequestedByUser)
        }
        /**
         * features is never read, so this overload builds the same operation as the one above.
         */
        fun create(appState: AppStateSnapshot, features: PlantFeatures, policy: ICacheExpirationPolicy, explicitlyRequestedByUser: Boolean = true): ReloadSlpDhwDataAsyncOperation {
            return ReloadSlpDhwDataAsyncOperation(appState, policy, dataItems().asIterable(), explicitlyRequestedByUser)
        }

        /**
         * Built once from the same sequence, so it holds exactly the thirteen ids yielded below,
         * with constant-time lookups.
         */
        val msAllowedItems = dataItems().toHashSet()

        /**
         * The sequence builder re-runs on every call, so each caller gets the ids in this same
         * fixed order.
         */
        fun dataItems(): Sequence<eDataItemId> = sequence {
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
        }
    }

    private val dataItemService by inject<IDataItemService>()
    private var mPolicy = policy
    private var mExplicitlyRequestedByUser = explicitlyRequestedByUser
    /**
     * Copied with toList at construction, so the items iterable is read only once.
     */
    private var mItems = items.toList()

    override val explicitlyRequestedByUser: Boolean
        get() = mExplicitlyRequestedByUser

    override val hasTargetZone: Boolean = false

    override fun onBeforeEnqueue() {
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The call runs in the operation's scope and is awaited at once, so this method suspends
        // until the fetch finishes.
        val result = scope.async {
            dataItemService.getItems(
                authToken = appState.authToken,
                gatewayId = appState.currentGatewayId,
                items = mItems,
                // Pass an empty zone list
                zoneFilter = { emptyList<Zone>() },
                policy = mPolicy,
                useRemoteCache = false,
                requestingOperation = this@ReloadSlpDhwDataAsyncOperation,
            )
        }.await()

        // Only the success flag is checked; any other outcome becomes a failure whose reason
        // includes the current gateway id.
        return when (result.success) {
            true -> ResultInfo.success()
            else -> ResultInfo.failureWithFailureReason("DataItemService.GetItems failed (GW_{0})".formatMe(appState.currentGatewayId))
        }
    }
}
