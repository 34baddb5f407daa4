/*
 * Changes the comfort temperature of the current BSB zone, using the cooling or heating values
 * depending on which mode is active. onBeforeEnqueue must run first: it records the mode, keeps a
 * copy of the stored zone data, and writes the new value plus the predictor's output locally.
 * doRunAsync later sends the change to the zone proxy. undo writes the copy back, and the resync
 * operation reloads home data.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import com.mimerio.aristonnet.operations.IAsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeBsbZoneDataAsyncOperation

import org.koin.core.component.inject

class SetBsbComfortTempAsyncOperation(appState: AppStateSnapshot, private val newValue: Double) :
    AsyncOperationBase(appState, eOperationId.SetBsbComfortTemp, false), IResyncableOperation {

    private val zoneProxy: IBsbZoneProxy by inject()
    private val predictor: IBsbPredictor by inject()
    /**
     * Filled by onBeforeEnqueue; doRunAsync reads the old comfort and reduced values from it, and
     * undo restores it.
     */
    private var prevZoneData: BsbZoneData = BsbZoneData()
    private var isCooling: Boolean = false

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override val hasTargetZone: Boolean
        get() = true

    override val canResync: Boolean
        get() = true

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val prevTemp: TemperaturesDto
        // The mode captured at enqueue time selects the cool or ch field pair.
        if (isCooling) {
            val coolComfortTemp = prevZoneData.coolComfortTemp
            // Nothing to send when the comfort temperature is unchanged
            if (newValue == coolComfortTemp?.value) {
                return ResultInfo.success()
            }
            prevTemp = TemperaturesDto().apply {
                this.comfort = prevZoneData.coolComfortTemp?.value!!
                this.economy = prevZoneData.coolReducedTemp?.value!!
            }
        } else {
            val chComfortTemp = prevZoneData.chComfortTemp
            if (newValue == chComfortTemp?.value) {
                return ResultInfo.success()
            }
            prevTemp = TemperaturesDto().apply {
                this.comfort = prevZoneData.chComfortTemp?.value!!
                this.economy = prevZoneData.chReducedTemp?.value!!
            }
        }

        // Only comfort changes and economy keeps its old value, e.g. old 20/16 with newValue 21.5
        // sends 21.5/16 alongside the previous 20/16.
        val newTemp = prevTemp.clone().withComfort(newValue)
        val response = zoneProxy.setTemperatures(
            appState.authToken, appState.currentGatewayId, appState.currentZoneNumber, isCooling, newTemp, prevTemp
        )

        if (!response.success) {
            return ResultInfo.failure()
        }

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val data = database.bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)
        isCooling = data?.isCoolingActive!!
        // Cloned before the setComfortTemp call changes data, so the copy keeps the values from
        // before the edit.
        prevZoneData = data.clone()
        data.setComfortTemp(newValue)
        predictor.predict(data)
        database.bsbZoneDataRealm.addOrUpdate(data)
    }

    override fun onAfterEnqueue() {
        // Pending home reloads and zone syncs are removed, and one zone sync is queued after this
        // change.
        removeFromQueue(eOperationId.ReloadHomeData)
        removeFromQueue(eOperationId.SynchronizeBsbZoneData)
        operationQueue.enqueue(SynchronizeBsbZoneDataAsyncOperation(appState))
    }

    /**
     * Restores only the local database copy and sends nothing to the proxy.
     */
    override fun undo() {
        database.bsbZoneDataRealm.addOrUpdate(prevZoneData)
    }

    override fun createResyncOperation(): IAsyncOperationBase {
        return BsbReloadHomeDataAsyncOperation(appState)
    }
}
