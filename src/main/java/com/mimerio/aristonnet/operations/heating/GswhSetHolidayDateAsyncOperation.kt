/*
 * Sets the holiday end date for the current gateway's plant. Before queuing, it snapshots the
 * stored plant data and replaces its holidayUntil locally. The run step then sends the new date,
 * together with the previous one, to the plant-data proxy. The date comes from expiresOn when
 * given, otherwise from parsing expiresOnString. With neither, the local data is left unchanged
 * and the run fails without a remote call. undo writes the snapshot back, so it relies on
 * onBeforeEnqueue having run.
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

class GswhSetHolidayDateAsyncOperation(
    appState: AppStateSnapshot,
    private val expiresOn: LocalDateTime? = null,
    private val expiresOnString: String? = null,
) : AsyncOperationBase(appState, eOperationId.GswhSetHolidayDate, false) {

    // Plant data as it was before this operation changed it locally, used by undo().
    private var prevPlantData: PlantData? = null

    val plantDataProxy by inject<IPlantDataProxy>()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        val expiresOn = expiresOn
            ?: expiresOnString?.let { LocalDateTime.parse(it) }
            ?: return ResultInfo.failure()

        // Null when no snapshot exists; the previous date is sent alongside the new one.
        val oldExpiresOn = prevPlantData?.holidayUntil

        val res = plantDataProxy.setHoliday(
            authToken = appState.authToken,
            gatewayId = appState.currentGatewayId,
            newExpiresOn = expiresOn,
            oldExpiresOn = oldExpiresOn
        )

        if (!res.success) return ResultInfo.failure()
        return ResultInfo.success()
    }

    override val hasTargetZone: Boolean
        get() = false

    override fun onBeforeEnqueue() {
        val prevPlantData = database.plantDataRealm.get(appState.currentGatewayId)
        // The snapshot is taken even when no date is available, so undo still has something to
        // restore.
        this.prevPlantData = prevPlantData.clone()

        val expiresOn = expiresOn
            ?: expiresOnString?.let { LocalDateTime.parse(it) }
            ?: return

        prevPlantData.holidayUntil = expiresOn

        database.plantDataRealm.addOrUpdate(prevPlantData)
    }

    override fun undo() {
        database.plantDataRealm.addOrUpdate(prevPlantData!!)
    }
}
