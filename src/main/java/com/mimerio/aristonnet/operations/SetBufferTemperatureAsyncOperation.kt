/*
 * Changes the buffer time-program comfort and economy temperatures for either cooling or heating.
 * onBeforeEnqueue reads the current items from the local database, keeps them, and at once writes
 * copies that hold the new values. doRunAsync then sends those items to the data item service, and
 * onAfterEnqueue folds pending SynchronizeData operations into one sync of all four buffer
 * temperature items. undo writes the kept items back. createResyncOperation reloads the same four
 * items from the server.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.inject

class SetBufferTemperatureAsyncOperation(
    appState: AppStateSnapshot,

    private val type: eTemperatureType,
    private val newComfort: Double,
    private val newEconomy: Double
) : AsyncOperationBase(eOperationId.SetBufferTemperature, appState),
    IResyncableOperation {

    enum class eTemperatureType {
        Cooling,
        Heating
    }

    /**
     * Local item as it was before the change, filled by onBeforeEnqueue and used both to build the
     * request and for undo; it stays null when the database holds no such item.
     */
    private var mPrevComfort: DataItem? = null
    private var mPrevEconomy: DataItem? = null

    private val dataItemService: IDataItemService by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val list = mutableListOf<SetDataItem>()
        // An item is left out when it was missing locally or SetDataItem.new returns null for it,
        // so the list sent may hold zero, one or two entries.
        mPrevComfort?.let {
            val setDataItem = SetDataItem.new(it, newComfort)
            setDataItem?.let { it1 -> list.add(it1) }
        }
        mPrevEconomy?.let {
            val setDataItem = SetDataItem.new(it, newEconomy)
            setDataItem?.let { it1 -> list.add(it1) }
        }

        // The operation succeeds or fails only on the success flag of the setItems result.
        var actionPerformed = true
        dataItemService.setItems(appState.authToken, appState.currentGatewayId, list)
            .also { actionPerformed = it.success }

        return if (actionPerformed) ResultInfo.success() else ResultInfo.failure()
    }

    override fun onBeforeEnqueue() {
        val gateway = appState.currentGatewayId

        // These reads must run before doRunAsync, which builds its request only from mPrevComfort
        // and mPrevEconomy.
        mPrevComfort = database.dataItemRealm.get(gateway, 0, getComfortDataItem(type))
        mPrevEconomy = database.dataItemRealm.get(gateway, 0, getEconomyDataItem(type))

        // A clone is changed, not the stored item, so mPrevComfort keeps the old value that undo
        // needs.
        val modifiedComfort = mPrevComfort?.clone()?.apply { value = newComfort }
        database.dataItemRealm.addOrUpdate(modifiedComfort)

        val modifiedEconomy = mPrevEconomy?.clone()?.apply { value = newEconomy }
        database.dataItemRealm.addOrUpdate(modifiedEconomy)
    }

    private fun getEconomyDataItem(type: eTemperatureType): eDataItemId {
        return when (type) {
            eTemperatureType.Cooling -> eDataItemId.BufferTimeProgEconomyCoolingTemp
            eTemperatureType.Heating -> eDataItemId.BufferTimeProgEconomyHeatingTemp
        }
    }

    private fun getComfortDataItem(type: eTemperatureType): eDataItemId {
        return when (type) {
            eTemperatureType.Cooling -> eDataItemId.BufferTimeProgComfortCoolingTemp
            eTemperatureType.Heating -> eDataItemId.BufferTimeProgComfortHeatingTemp
        }
    }

    override fun onAfterEnqueue() {
        // Every queued sync is merged into one new operation. With two queued syncs, this gives
        // one sync of the four buffer items plus whatever those two carried.
        val syncOps =
            removeFromQueue(eOperationId.SynchronizeData).filterIsInstance(SynchronizeDataAsyncOperation::class.java)
        var thisSyncOp = SynchronizeDataAsyncOperation(appState, itemsToSync())

        syncOps.forEach {
            thisSyncOp = thisSyncOp.merge(it)
        }

        operationQueue.enqueue(thisSyncOp)
    }

    /**
     * Puts the saved pre-change items back into the local database.
     */
    override fun undo() {
        database.dataItemRealm.addOrUpdate(mPrevComfort)
        database.dataItemRealm.addOrUpdate(mPrevEconomy)
    }

    override fun createResyncOperation(): AsyncOperationBase {
        // An always-expired cache policy forces a fresh reload of all four items.
        return ReloadTimeProgTempAsyncOperation(
            appState,
            CacheExpirationPolicy.alwaysExpired,
            itemsToSync().toList(),
            false
        )
    }

    override val canResync: Boolean
        get() = true

    /**
     * The list always holds all four comfort and economy items for both cooling and heating,
     * whichever type was changed.
     */
    private fun itemsToSync(): Iterable<eDataItemId> {
        return sequence {
            yield(eDataItemId.BufferTimeProgComfortCoolingTemp)
            yield(eDataItemId.BufferTimeProgComfortHeatingTemp)
            yield(eDataItemId.BufferTimeProgEconomyCoolingTemp)
            yield(eDataItemId.BufferTimeProgEconomyHeatingTemp)
        }.asIterable()
    }
}
