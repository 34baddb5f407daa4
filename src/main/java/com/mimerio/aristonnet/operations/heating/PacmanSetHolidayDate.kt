/*
 * Sets a holiday end time for the current gateway's plant in two stages. First, onBeforeEnqueue
 * snapshots the stored PlantData and writes the new holidayUntil locally. Then doRunAsync sends
 * that time through the plant data proxy, together with the snapshot's old holidayUntil, and undo
 * writes the snapshot back. The time is taken from expiresOn when given, otherwise parsed from
 * expiresOnString in ISO form.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.inject

class PacmanSetHolidayDate(
    appState: AppStateSnapshot,
    private val expiresOn: LocalDateTime? = null,
    private val expiresOnString: String? = null
) : AsyncOperationBase(
    appState,
    eOperationId.PacmanSetHolidayDate,
    false
) {
    val plantDataProxy: IPlantDataProxy by inject()
    /**
     * Copy taken in onBeforeEnqueue, before any local change; it stays null until then, so running
     * doRunAsync first passes a null reset value.
     */
    private var prevPlantData: PlantData? = null

    override val hasTargetZone: Boolean
        get() = false

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Fails without calling the proxy when both constructor values are null.
        val finalExpiresOn = expiresOn ?: expiresOnString?.let { LocalDateTime.parse(it) } ?: return ResultInfo.failure()
        val resetOnString = prevPlantData?.holidayUntil
        val result = plantDataProxy.setHoliday(appState.authToken, appState.currentGatewayId, finalExpiresOn, resetOnString)

        if(!result.success) {
            return ResultInfo.failure()
        }

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        val plantData = database.plantDataRealm.get(appState.currentGatewayId)
        prevPlantData = plantData.clone()

        val finalExpiresOn = expiresOn ?: expiresOnString?.let { LocalDateTime.parse(it) } ?: return
        plantData.holidayUntil = finalExpiresOn
        database.plantDataRealm.addOrUpdate(plantData)
    }

    override fun undo() {
        database.plantDataRealm.addOrUpdate(prevPlantData)
    }
}
