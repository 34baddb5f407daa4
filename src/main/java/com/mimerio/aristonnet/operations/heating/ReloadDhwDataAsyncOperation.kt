/*
 * Reloads domestic hot water state for the current gateway as an async operation. It fetches a
 * feature-dependent list of data items and, when the plant supports it, the hot water time
 * program, both under one cache expiration policy. The companion builds the item list from plant
 * features. doRunAsync fetches the time program first, then the items, and reports item failure
 * ahead of time program failure.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.IPlantFeatures
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlinx.coroutines.async
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReloadDhwDataAsyncOperation(
    appState: AppStateSnapshot,
    private val mPolicy: ICacheExpirationPolicy,
    items: Iterable<eDataItemId>,
    private val mRequestDhwTimeProg: Boolean,
    private val mExplicitlyRequestedByUser: Boolean = true,
) : AsyncOperationBase(appState, eOperationId.ReloadDhwData, false), KoinComponent {

    companion object {
        fun create(appState: AppStateSnapshot, features: IPlantFeatures, policy: ICacheExpirationPolicy, explicitlyRequestedByUser: Boolean = true): ReloadDhwDataAsyncOperation {
            // A null isDhwProgSupported counts as unsupported, so the time program is skipped.
            return ReloadDhwDataAsyncOperation(appState, policy, dataItems(features), features.isDhwProgSupported == true, explicitlyRequestedByUser)
        }

        /**
         * DhwMode and DhwTemp are always requested. A commercial GSWH plant alone on the bus takes
         * precedence over time program support, so the two comfort and economy temperature pairs
         * never appear together. Example: a hybrid plant with program support and no boiler yields
         * DhwMode, DhwTemp, HybridTankChargeMode, DhwTimeProgComfortTemp, DhwTimeProgEconomyTemp.
         */
        private fun dataItems(features: IPlantFeatures): Iterable<eDataItemId> = sequence {
            yield(eDataItemId.DhwMode)
            yield(eDataItemId.DhwTemp)
            if (features.isDhwBoilerPresent == true)
                yield(eDataItemId.DhwStorageTemperature)
            if (features.isHybridSystem)
                yield(eDataItemId.HybridTankChargeMode)
            if (features.isHpSystem)
                yield(eDataItemId.IsDhwBoost)
            if (features.isGSWHCommercialAloneOnBus) {
                yield(eDataItemId.GswhTcomfort)
                yield(eDataItemId.GswhTreduced)
            } else if (features.isDhwProgSupported == true) {
                yield(eDataItemId.DhwTimeProgComfortTemp)
                yield(eDataItemId.DhwTimeProgEconomyTemp)
            }
        }.asIterable()
    }

    private val dataItemService by inject<IDataItemService>()
    private val timeProgService by inject<ITimeProgService>()

    override val hasTargetZone = false
    override val explicitlyRequestedByUser = mExplicitlyRequestedByUser

    /**
     * Copying to a list iterates the lazy sequence once, here at construction, so the features are
     * read then and the same items are sent on every run.
     */
    private val mItems = items.toList()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val requestTimeProgAsync = if (mRequestDhwTimeProg) scope.async { timeProgService.getTimeProg(appState.authToken, appState.currentGatewayId, eProgId.Dhw, this@ReloadDhwDataAsyncOperation.mPolicy) } else null

        // Waiting here makes the time program request finish before the item request starts. The
        // later await returns the same completed result without a second call.
        requestTimeProgAsync?.await()

        val requestResult = scope.async { dataItemService.getItems(appState.authToken, appState.currentGatewayId, this@ReloadDhwDataAsyncOperation.mItems, { listOf() }, this@ReloadDhwDataAsyncOperation.mPolicy, false, this@ReloadDhwDataAsyncOperation) }.await()
        // Item failure returns before the time program result is checked, so this message wins
        // when both fail.
        if (!requestResult.success)
            return ResultInfo.failureWithFailureReason("DataItemService.GetItems failed (GW_{0})".formatMe(appState.currentGatewayId))

        // The deferred is null only when no time program was requested, leaving the item result
        // alone to decide success.
        if (requestTimeProgAsync == null)
            return ResultInfo.success()

        val timeProgResult = requestTimeProgAsync.await()
        if (!timeProgResult.success)
            return ResultInfo.failureWithFailureReason("TimeProgService.GetTimeProg failed (GW_{0})".formatMe(appState.currentGatewayId))

        return ResultInfo.success()
    }

    public override fun onBeforeEnqueue() {
    }
}
