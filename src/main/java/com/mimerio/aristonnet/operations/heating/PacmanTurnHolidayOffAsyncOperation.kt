/*
 * Turns holiday off by adding plant-level state on top of a base operation built for the Holiday
 * item with value 0.0. Each hook calls the base first and then handles the stored PlantData.
 * onBeforeEnqueue snapshots it and clears holidayUntil, doRunAsync calls resetHoliday with the
 * snapshot's old value, and undo restores the snapshot.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import org.koin.core.component.inject

class PacmanTurnHolidayOffAsyncOperation(appState: AppStateSnapshot) : PacmanAsyncOperationBase(appState, eOperationId.PacmanTurnHolidayOff, eDataItemId.Holiday, 0.0) {
    /**
     * Set only in onBeforeEnqueue; reading it in doRunAsync or undo before that throws, as with
     * any unset lateinit property.
     */
    private lateinit var prevPlantData: PlantData
    private val plantDataProxy: IPlantDataProxy by inject()

    override val hasTargetZone: Boolean
        get() = false

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The proxy reset below runs only after this base step succeeds.
        val triggerId = super.doRunAsync()

        if(!triggerId.success) {
            return ResultInfo.failure()
        }

        val resetOnString = prevPlantData.holidayUntil
        val result = plantDataProxy.resetHoliday(appState.authToken, appState.currentGatewayId, resetOnString)

        if(!result.success) {
            return ResultInfo.failure()
        }

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        super.onBeforeEnqueue()
        val plantData = database.plantDataRealm.get(appState.currentGatewayId)
        prevPlantData = plantData.clone()
        plantData.holidayUntil = null
        database.plantDataRealm.addOrUpdate(plantData)
    }

    override fun undo() {
        super.undo()
        database.plantDataRealm.addOrUpdate(prevPlantData)
    }
}
