/*
 * Switches holiday mode off by giving the Holiday data item and the value 0.0 to the base
 * operation, then calling resetHoliday with the saved holiday end date. onBeforeEnqueue must run
 * first, because it fills the lateinit snapshot that doRunAsync and undo read. It also clears
 * holidayUntil in the local plant record.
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

class GswhTurnHolidayOffAsyncOperation(appState: AppStateSnapshot) : GswhAsyncOperationBase(appState, eOperationId.GswhTurnHolidayOff, eDataItemId.Holiday, 0.0){
	override val hasTargetZone: Boolean = false

	private lateinit var prevPlantData: PlantData
	private val plantDataProxy : IPlantDataProxy by inject()

	override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
		val result = super.doRunAsync()
		if(!result.success) return ResultInfo.failure()
		// The end date is read from the snapshot because holidayUntil in the cached record was
		// already set to null before enqueueing.
		val holidayUntil = prevPlantData.holidayUntil
		val proxyResult = plantDataProxy.resetHoliday(appState.authToken, appState.currentGatewayId, holidayUntil)
		if(!proxyResult.success) return ResultInfo.failure()
		return ResultInfo.success()
	}
	override fun onBeforeEnqueue() {
		super.onBeforeEnqueue()
		database.plantDataRealm.get(appState.currentGatewayId).also {
			// The clone is taken before the field is nulled, so undo can write back the original
			// end date.
			prevPlantData = it.clone()
			it.holidayUntil = null
		}.let {
			database.plantDataRealm.addOrUpdate(it)
		}
	}

	override fun undo() {
		super.undo()
		database.plantDataRealm.addOrUpdate(prevPlantData)
	}
}
