/*
 * Changes the minimum hot-water temperature optimistically: onBeforeEnqueue writes the new minimum
 * into the local database right away and raises the comfort and economy temperatures to it if they
 * are lower. Copies of the three items are taken before any change, so undo can restore them and
 * doRunAsync can build its request from them. After the operation is queued, every queued data
 * sync is replaced by one merged sync covering the affected items. When it runs, it sends only the
 * minimum and any raised values to the remote service.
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
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetSlpMinTemperatureAsyncOperation(appState: AppStateSnapshot, private val mNewMinTemp: Double) : AsyncOperationBase(appState, eOperationId.SetSlpMinTemperature, false), IResyncableOperation, KoinComponent {
    private lateinit var mPrevMinTempItem: DataItem
    private lateinit var mPrevEconomyItem: DataItem
    private lateinit var mPrevComfortItem: DataItem

    /**
     * Null means the value was not raised and is left out of the request.
     */
    private var mNewComfortTemp: Double? = null
    private var mNewEconomyTemp: Double? = null

    private val dataItemService: IDataItemService by inject()

    override fun onBeforeEnqueue() {
        // Missing items are replaced by empty ones.
        val items = database.dataItemRealm.where(appState.currentGatewayId, itemsToSync.toList())?.associateBy { it.itemId }
        val comfortItem: DataItem = items?.get(eDataItemId.SlpDhwComfortTemp) ?: DataItem()
        val economyItem: DataItem = items?.get(eDataItemId.SlpDhwEconomyTemp) ?: DataItem()
        val minTempItem: DataItem = items?.get(eDataItemId.SlpDhwTempMin) ?: DataItem()

        // Copies are taken before the values below are changed; undo and doRunAsync rely on these
        // earlier values.
        mPrevMinTempItem = minTempItem.clone()
        mPrevComfortItem = comfortItem.clone()
        mPrevEconomyItem = economyItem.clone()

        // Apply values right now.
        minTempItem.value = mNewMinTemp

        // Example: with minimum 45 and comfort 40, comfort becomes 45 and is also sent. With
        // comfort 50, it stays as it is and is not sent.
        if (comfortItem.value < minTempItem.value) {
            mNewComfortTemp = minTempItem.value
            comfortItem.value = minTempItem.value
            database.dataItemRealm.addOrUpdate(comfortItem)
        }
        if (economyItem.value < minTempItem.value) {
            mNewEconomyTemp = minTempItem.value
            economyItem.value = minTempItem.value
            database.dataItemRealm.addOrUpdate(economyItem)
        }

        database.dataItemRealm.addOrUpdate(minTempItem)
    }

    override fun onAfterEnqueue() {
        // Queued syncs are merged into one that also covers itemsToSync, so only a single sync
        // stays queued.
        val syncOperations = removeFromQueue(eOperationId.SynchronizeData)
        var combinedOperation = SynchronizeDataAsyncOperation(appState, itemsToSync)
        syncOperations.filterIsInstance<SynchronizeDataAsyncOperation>()
                .forEach { combinedOperation = combinedOperation.merge(it) }

        operationQueue.enqueue(combinedOperation)
    }

    /**
     * A new sequence is built on each read. SlpDesiredDhwTemp is synced but never set here.
     */
    private val itemsToSync: Iterable<eDataItemId>
        get() = sequence {
            yield(eDataItemId.SlpDhwTempMin)
            yield(eDataItemId.SlpDhwComfortTemp)
            yield(eDataItemId.SlpDhwEconomyTemp)
            yield(eDataItemId.SlpDesiredDhwTemp)
        }.asIterable()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Compares against the copy taken before the change, so no request is sent when the
        // minimum is unchanged.
        if (mPrevMinTempItem.value == mNewMinTemp)
            return ResultInfo.success()

        // The minimum is always sent first; comfort and economy are added only if onBeforeEnqueue
        // raised them.
        val itemsToUse: MutableList<SetDataItem> = mutableListOf(SetDataItem.new(mPrevMinTempItem, mNewMinTemp))
        mNewComfortTemp?.let { itemsToUse.add(SetDataItem.new(mPrevComfortItem, it)) }
        mNewEconomyTemp?.let { itemsToUse.add(SetDataItem.new(mPrevEconomyItem, it)) }

        val result = dataItemService.setItems(appState.authToken, appState.currentGatewayId, itemsToUse)

        return if (result.success)
            ResultInfo.success()
        else
            ResultInfo.failure()
    }

    /**
     * Restores all three copies, including those that were not changed.
     */
    override fun undo() {
        database.dataItemRealm.addOrUpdate(mPrevMinTempItem)
        database.dataItemRealm.addOrUpdate(mPrevEconomyItem)
        database.dataItemRealm.addOrUpdate(mPrevComfortItem)
    }

    /**
     * Resync reloads the data with an always-expired cache policy, which skips cached values.
     */
    override fun createResyncOperation(): AsyncOperationBase = ReloadSlpDhwDataAsyncOperation.create(appState, CacheExpirationPolicy.alwaysExpired)
    override val canResync: Boolean get() = true
    override val hasTargetZone: Boolean get() = false
}
