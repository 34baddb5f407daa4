/*
 * Reloads a caller-chosen list of data items for the current gateway through the data item
 * service, under the given cache policy. The outcome is reduced to success or a failure reason
 * naming the gateway. The operation never reports a target zone, and it passes a zone filter that
 * returns an empty list to the fetch.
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
import org.koin.core.component.inject

/**
 * The base's third argument is fixed to false, and mRequestedByUser alone drives
 * explicitlyRequestedByUser.
 */
class ReloadPlantSettingsDataAsyncOperation(
    appState: AppStateSnapshot,
    private val mPolicy: ICacheExpirationPolicy,
    private val mRequestedByUser: Boolean,
    private val mItems: List<eDataItemId>
) :
    AsyncOperationBase(appState, eOperationId.ReloadPlantSettingsData, false) {
    private val dataItemService: IDataItemService by inject()

    @Suppress("SENSELESS_COMPARISON")
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Remote caching is turned off for this fetch, and the zone filter returns an empty list
        // on every call.
        val result = dataItemService.getItems(
            authToken = appState.authToken,
            gatewayId = appState.currentGatewayId,
            items = mItems,
            policy = mPolicy,
            useRemoteCache = false,
            requestingOperation = this,
            zoneFilter = { listOf() }
        )

        // Only the success flag is read, so any items the service returns are not handed back.
        return if (!result.success)
            ResultInfo.failureWithFailureReason("DataItemService.GetItems failed (GW_{0})".formatMe(appState.currentGatewayId))
        else
            ResultInfo.success()
    }

    override val explicitlyRequestedByUser: Boolean
        get() = mRequestedByUser

    /**
     * This is always false, which is consistent with the empty zone filter passed to the fetch.
     */
    override val hasTargetZone: Boolean
        get() = false

    override fun onBeforeEnqueue() {}
}
