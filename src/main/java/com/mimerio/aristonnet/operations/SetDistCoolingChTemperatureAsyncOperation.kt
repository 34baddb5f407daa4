/*
 * Applies a new comfort cooling temperature, and optionally an economy one, to the current zone.
 * onBeforeEnqueue saves clones of the stored data items and writes the new values locally.
 * doRunAsync sends only the values that differ from those clones, and undo puts the clones back.
 * onAfterEnqueue replaces queued home reloads and data syncs with a single merged sync that covers
 * the touched items.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import kotlin.sequences.asIterable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetDistCoolingChTemperatureAsyncOperation(appState: AppStateSnapshot, newComfortTemp: Double, newEconomyTemp: Double?, resyncOperationFactory: ((AppStateSnapshot) -> AsyncOperationBase)? = null)
    : AsyncOperationBase(eOperationId.SetDistCoolingChTemperature,
        appState), IResyncableOperation, KoinComponent {

    /**
     * Set only in onBeforeEnqueue, so doRunAsync and undo must run after it or the lateinit read
     * throws; the economy snapshot exists only when an economy value was given.
     */
    private lateinit var mPrevComfortTemp: DataItem
    private lateinit var mPrevEconomyTemp: DataItem
    private val mNewComfortTemp: Double = newComfortTemp
    private val mNewEconomyTemp: Double? = newEconomyTemp

    private val mResyncOperationFactory = resyncOperationFactory

    val dataItemService: IDataItemService by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val data = ArrayList<SetDataItem>()

        // Compares with the value before the local overwrite, so if the previous value is 24.0 and
        // the new one is 24.0, nothing is sent for that item.
        if (mNewComfortTemp != mPrevComfortTemp.value) {
            data.add(SetDataItem.new(mPrevComfortTemp, mNewComfortTemp))
        }
        if (mNewEconomyTemp != null && mNewEconomyTemp != mPrevEconomyTemp.value) {
            data.add(SetDataItem.new(mPrevEconomyTemp, mNewEconomyTemp))
        }

        // With no changed values, it reports success without calling the service.
        if (data.isEmpty()) {
            return ResultInfo.success()
        }

        val result = dataItemService.setItems(appState.authToken, appState.currentGatewayId, data)
        return if (result.success) ResultInfo.success() else ResultInfo.failure()
    }

    override fun onBeforeEnqueue() {
        super.onBeforeEnqueue()

        database.dataItemRealm.get(appState.currentGatewayId, appState.currentZoneNumber, eDataItemId.ZoneComfortCoolingTemp).let {
            // When no item is stored, a blank DataItem becomes the snapshot and the safe calls
            // skip the local write.
            mPrevComfortTemp = it?.clone() ?: DataItem()
            it?.value = mNewComfortTemp
            database.dataItemRealm.addOrUpdate(it)
        }

        mNewEconomyTemp?.let {
            database.dataItemRealm.get(appState.currentGatewayId, appState.currentZoneNumber, eDataItemId.ZoneEconomyCoolingTemp).let {
                mPrevEconomyTemp = it?.clone() ?: DataItem()
                it?.value = mNewEconomyTemp
                database.dataItemRealm.addOrUpdate(it)
            }
        }
    }

    /**
     * Lazily lists the comfort item, plus the economy item only when a new economy value exists;
     * this becomes the item set of the merged sync.
     */
    private fun getItems() = sequence {
        yield(eDataItemId.ZoneComfortCoolingTemp)

        if (mNewEconomyTemp != null) {
            yield(eDataItemId.ZoneEconomyCoolingTemp)
        }
    }.asIterable()

    override fun onAfterEnqueue() {
        super.onAfterEnqueue()

        removeFromQueue(eOperationId.ReloadHomeData)

        val syncDataOps = removeFromQueue(eOperationId.SynchronizeData)

        // merge together all resync requests
        var result = SynchronizeDataAsyncOperation(
            appState, dataItems = getItems())

        // Only the removed SynchronizeDataAsyncOperation instances are folded into the result;
        // other removed operations are not re-enqueued here.
        syncDataOps.filterIsInstance<SynchronizeDataAsyncOperation>()
            .forEach {
                result = result.merge(it)
            }

        // remove previous operations of the same kind as this one
        operationQueue.tryRemoveLastOperationsSameAs(this)

        // enqueue resulting data sync operation
        operationQueue.enqueue(result)
    }

    /**
     * Restores the pre-write clones; the economy item is restored only when mNewEconomyTemp is
     * non-null, which is the same case in which its snapshot was taken.
     */
    override fun undo() {
        database.dataItemRealm.addOrUpdate(mPrevComfortTemp)
        mNewEconomyTemp?.let {
            database.dataItemRealm.addOrUpdate(mPrevEconomyTemp)
        }
    }

    override val debugInfo: String get() {
        return if (mNewEconomyTemp != null) {
            "comfort: $mNewComfortTemp - reduced: $mNewEconomyTemp"
        } else {
            "comfort: $mNewComfortTemp"
        }
    }

    /**
     * Returns null without a factory, matching canResync being false.
     */
    override fun createResyncOperation(): AsyncOperationBase? {
        return mResyncOperationFactory?.invoke(appState)
    }

    override val canResync: Boolean get() {
        return mResyncOperationFactory != null
    }

    override val hasTargetZone: Boolean get() {
        return true
    }
}
