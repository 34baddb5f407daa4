/*
 * Reloads a chosen set of data items for the current gateway through the injected data item
 * service. It uses the given cache expiration policy and bypasses the remote cache. The item list
 * also decides hasTargetZone. doRunAsync turns the service's success flag into a success result,
 * or into a failure whose reason carries the gateway id.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReloadTimeProgTempAsyncOperation(appState: AppStateSnapshot,
                                       private val mPolicy: ICacheExpirationPolicy,
                                       private val mItems: List<eDataItemId>,
                                       override val explicitlyRequestedByUser: Boolean = true)
                                       : AsyncOperationBase(eOperationId.ReloadTimeProgTemp, appState), KoinComponent
{
    val dataItemService: IDataItemService by inject()

    override fun onBeforeEnqueue() {}

    // True only when none of the four water-heater time program temperature items is requested;
    // for example, a list holding just DhwTimeProgComfortTemp makes it false.
    override val hasTargetZone: Boolean =
        (!mItems.contains(eDataItemId.DhwTimeProgComfortTemp) &&
         !mItems.contains(eDataItemId.DhwTimeProgEconomyTemp) &&
         !mItems.contains(eDataItemId.GswhTcomfort) &&
         !mItems.contains(eDataItemId.GswhTreduced))


    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Passes an empty list from the lambda argument and this operation itself as the final
        // argument.
        val result = dataItemService.getItems(
            appState.authToken,
            appState.currentGatewayId,
            mItems,
            { listOf() },
            mPolicy,
            useRemoteCache = false,
            this)
        return if (!result.success) ResultInfo.failureWithFailureReason(
                        formatMe("DataItemService.GetItems failed  (GW_{0})", appState.currentGatewayId))
               else ResultInfo.success()
    }
}
