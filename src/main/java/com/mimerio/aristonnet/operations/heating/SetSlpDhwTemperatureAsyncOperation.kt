/*
 * Sets the Slp DHW comfort temperature, and the economy temperature when a reduced value is given,
 * first in the local database and then on the remote service. onBeforeEnqueue records the stored
 * items and writes the new values locally at once. onAfterEnqueue then queues one merged
 * synchronize operation for the touched items. doRunAsync later sends changes built from the
 * recorded items, undo writes those recorded items back, and a resync reloads Slp DHW data with an
 * always-expired cache policy.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetSlpDhwTemperatureAsyncOperation(
    appState: AppStateSnapshot,
    private val newComfortTemp: Double,
    private val newReducedTemp: Double?
) : AsyncOperationBase(appState, eOperationId.SetSlpDhwTemperature, false), IResyncableOperation, KoinComponent {
    private val dataItemService: IDataItemService by inject()

    /**
     * Captured in onBeforeEnqueue; doRunAsync builds its SetDataItem from it and undo restores it.
     */
    private var prevComfort: DataItem? = null
    private var prevReduced: DataItem? = null

    override val canResync get() = true

    override val hasTargetZone get() = false

    /**
     * onBeforeEnqueue must run first, or the !! on prevComfort (and on prevReduced when a reduced
     * temperature is given) throws. Any service failure becomes a plain failure without details.
     */
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val list = mutableListOf(
            SetDataItem.new(prevComfort!!, newComfortTemp),
        )
        if (newReducedTemp != null) list.add(SetDataItem.new(prevReduced!!, newReducedTemp))

        val result = dataItemService.setItems(appState.authToken, appState.currentGatewayId, list)
        if (!result.success)
            return ResultInfo.failure()

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        prevComfort = database.dataItemRealm[appState.currentGatewayId, 0, eDataItemId.SlpDhwComfortTemp]
        if (newReducedTemp != null) prevReduced = database.dataItemRealm[appState.currentGatewayId, 0, eDataItemId.SlpDhwEconomyTemp]

        // The new value goes on a clone rather than on prevComfort, which undo later writes back.
        val cItem = prevComfort?.clone()
        cItem?.value = newComfortTemp
        database.dataItemRealm.addOrUpdate(cItem)

        if (newReducedTemp != null) {
            val rItem = prevReduced?.clone()
            rItem?.value = newReducedTemp
            database.dataItemRealm.addOrUpdate(rItem)
        }
    }

    override fun onAfterEnqueue() {
        // Every queued synchronize operation is pulled and merged into one new operation, so a
        // single sync is queued instead of several.
        val existingOperations = removeFromQueue(eOperationId.SynchronizeData)
        var newOperation = SynchronizeDataAsyncOperation(appState, itemsToSync.asIterable())
        for (operation in existingOperations) {
            if (operation is SynchronizeDataAsyncOperation) {
                newOperation = newOperation.merge(operation)
            }
        }

        operationQueue.enqueue(newOperation)
    }

    override fun undo() {
        database.dataItemRealm.addOrUpdate(prevComfort)
        if (newReducedTemp != null) database.dataItemRealm.addOrUpdate(prevReduced)
    }

    override fun createResyncOperation(): IAsyncOperationBase {
        return ReloadSlpDhwDataAsyncOperation.create(appState, CacheExpirationPolicy.alwaysExpired)
    }



    /**
     * The economy item is synced only when a reduced value was given. SlpDesiredDhwTemp is synced
     * too, though this operation does not write it.
     */
    private val itemsToSync: Sequence<eDataItemId> get() = sequence {
        yield(eDataItemId.SlpDhwComfortTemp)
        if (newReducedTemp != null) yield(eDataItemId.SlpDhwEconomyTemp)
        yield(eDataItemId.SlpDesiredDhwTemp)
    }
}
