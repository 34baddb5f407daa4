/*
 * Reloads one time program and four buffer cooling and heating temperature data items through
 * services inherited from ReloadTimeProgAsyncOperation, then turns the two outcomes into one
 * result. Both requests are made one after the other before either result is checked, so a failed
 * program fetch does not skip the data item fetch.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

/**
 * Reloads the buffer time program and its temperature data items
 */
class ReloadBufferTimeProgAsyncOperation(
    appState: AppStateSnapshot,
    private val progId: eProgId,
    private val policy: ICacheExpirationPolicy
) : ReloadTimeProgAsyncOperation(
    appState = appState,
    progId = progId,
    policy = policy
) {
    /**
     * Runs both fetches with the snapshot's auth token and current gateway id, then checks the
     * program result before the data item result.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Get time prog
        val resultGet = timeProgService.getTimeProg(
            appState.authToken,
            appState.currentGatewayId,
            progId,
            policy
        )

        // Get data items
        val resultGetDataItems = getDataItems(
            arrayOf(
                eDataItemId.BufferTimeProgComfortCoolingTemp,
                eDataItemId.BufferTimeProgEconomyCoolingTemp,
                eDataItemId.BufferTimeProgComfortHeatingTemp,
                eDataItemId.BufferTimeProgEconomyHeatingTemp,
            )
        )

        // If both fetches fail, only the time program failure is reported, because this branch is
        // checked first.
        if (!resultGet.success) {
            return ResultInfo.failureWithFailureReasonAndNull(
                formatMe("TimeProgService.GetTimeProgs failed (GW_{0}/{1})",
                    appState.currentGatewayId,
                    progId,
                )
            )
        } else if (!resultGetDataItems.success) {
            return ResultInfo.failureWithFailureReasonAndNull(
                formatMe("DataItemService.GetItems failed (GW_{0}/{1})",
                    appState.currentGatewayId,
                    progId,
                )
            )
        } else {
            // Success carries no payload; the fetched values are not read here.
            return ResultInfo.success()
        }
    }

    /**
     * The zone filter ignores its input and always returns an empty list, so no zone is kept. The
     * operation's own cache policy, false and this operation are passed through unchanged.
     */
    private suspend fun getDataItems(itemIds: Array<eDataItemId>): IResultInfoWithT<Unit> {
        // Filter: never for zones

        val filterItems = {
                itemList: Iterable<Zone> -> listOf<Zone>()
        }

        // Run!
        return dataItemService.getItems(
            appState.authToken,
            appState.currentGatewayId,
            itemIds.asList(),
            filterItems,
            policy,
            false,
            this
        )
    }
}
