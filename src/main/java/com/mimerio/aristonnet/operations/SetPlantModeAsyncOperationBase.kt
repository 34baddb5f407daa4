/*
 * Sets the plant's operating mode optimistically. Before queuing, the stored plant record gets the
 * new mode and loses its holiday end, and for cooling modes each zone's fireplace timer is
 * cleared; prior copies are kept so undo can write them back. After queuing, pending home reloads
 * are dropped and queued data syncs are folded into one. When run, it sends the new and previous
 * modes to the remote proxy and reports only success or failure.
 */
package com.mimerio.aristonnet.operations

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import org.koin.core.component.inject

abstract class SetPlantModeAsyncOperationBase(
    appState: AppStateSnapshot, newPlantMode: ePlantMode,
    private var mResyncOperationFactory: ((AppStateSnapshot) -> AsyncOperationBase?)?
) : AsyncOperationBase(
    appState, operationId(newPlantMode), false
), IResyncableOperation {
    companion object {
        /**
         * Any mode outside the six listed throws, so constructing the operation with such a mode
         * fails.
         */
        private fun operationId(mode: ePlantMode) = when (mode) {
            ePlantMode.Summer -> eOperationId.SetSummer
            ePlantMode.Winter -> eOperationId.SetWinter
            ePlantMode.HeatingOnly -> eOperationId.SetHeatingOnly
            ePlantMode.Cooling -> eOperationId.SetCooling
            ePlantMode.CoolingOnly -> eOperationId.SetCoolingOnly
            ePlantMode.Off -> eOperationId.TurnOff
            else -> throw IllegalArgumentException("Unknown plant mode")
        }

        private val itemsToSync
            get() = sequence<eDataItemId> {
                yield(eDataItemId.PlantMode)
                yield(eDataItemId.Holiday)
                yield(eDataItemId.ZoneHeatRequest)
            }.asIterable()
    }

    /**
     * Assigned in onBeforeEnqueue; doRunAsync and undo read it, so they throw if called before
     * onBeforeEnqueue has run.
     */
    private lateinit var mPrevPlantData: PlantData
    private val mNewPlantMode = newPlantMode
    /**
     * Stays empty unless the new mode is a cooling one, so undo then restores only the plant data.
     */
    private var mPrevZoneDataList: List<ZoneData> = emptyList()
    private val plantDataProxy: IPlantDataProxy by inject()

    override fun onBeforeEnqueue() {
        database.plantDataRealm[appState.currentGatewayId].also {
            mPrevPlantData = it.clone()
        }.apply {
            // Keeps the current allowed options and replaces only the selected value.
            plantMode = OptionVariable(mNewPlantMode, plantMode.allowedOptions)
            holidayUntil = null
        }.also {
            // Cooling modes clear the fireplace timers of every zone; the originals are kept for undo
            if (mNewPlantMode == ePlantMode.Cooling || mNewPlantMode == ePlantMode.CoolingOnly) {
                database.zoneDataRealm.where(appState.currentGatewayId)!!.also { zones ->
                    mPrevZoneDataList = zones.map { it.clone() }.toList()
                }
                    .onEach { it.fireplaceUntil = null }
                    .forEach { database.zoneDataRealm.addOrUpdate(it) }
            }
        }.also {
            database.plantDataRealm.addOrUpdate(it)
        }
    }

    override fun onAfterEnqueue() {
        removeFromQueue(eOperationId.ReloadHomeData)

        // Each queued SynchronizeData operation is removed and merged into a fresh sync of
        // itemsToSync. For example, queued syncs a and b give fresh.merge(a).merge(b), which is
        // enqueued once.
        operationQueue.enqueue(
            removeFromQueue(
                eOperationId.SynchronizeData
            ).filterIsInstance<SynchronizeDataAsyncOperation>().fold(
                SynchronizeDataAsyncOperation(appState, itemsToSync)
            ) { theOldOperation, theInQueue -> theOldOperation.merge(theInQueue) }
        )
    }

    override fun undo() {
        database.plantDataRealm.addOrUpdate(mPrevPlantData)
        mPrevZoneDataList.forEach { database.zoneDataRealm.addOrUpdate(it) }
    }

    override fun createResyncOperation(): IAsyncOperationBase? =
        mResyncOperationFactory?.invoke(appState)

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The previous mode comes from the copy taken before enqueue; the !! throws if that copy
        // had no mode value.
        val result = plantDataProxy.setPlantMode(
            appState.authToken, appState.currentGatewayId,
            mNewPlantMode, mPrevPlantData.plantMode.value!!
        )
        if (!result.success) {
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    /**
     * True only when a factory was supplied; otherwise createResyncOperation returns null.
     */
    override val canResync: Boolean
        get() = mResyncOperationFactory != null

    override val hasTargetZone: Boolean
        get() = false
}
