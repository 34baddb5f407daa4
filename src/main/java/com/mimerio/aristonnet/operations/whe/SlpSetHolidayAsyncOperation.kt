/*
 * Applies a holiday end time optimistically: before enqueue it keeps a clone of the stored plant
 * data, writes the new holiday end, reruns the prediction and saves it. The run then sends the
 * change to the gateway, and undo restores the clone.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.inject

internal class SlpSetHolidayAsyncOperation (appState: AppStateSnapshot, private val holidayUntil: LocalDateTime?): AsyncOperationBase(appState, eOperationId.SlpSetHoliday, true)
{
	/**
	 * Filled in by onBeforeEnqueue; its holidayUntil goes to the proxy as the previous value, and
	 * undo writes the whole copy back.
	 */
	private var prevPlantData: WheSlpPlantData? = null

	private val plantDataProxy by inject<IWheSlpPlantDataProxy>()
	private val predictor by inject<ISlpPredictor>()

	override suspend fun doRunAsync(): IResultInfoWithT<Unit>
	{
		val result = plantDataProxy.setHoliday(appState.authToken, appState.currentGatewayId, holidayUntil, prevPlantData?.holidayUntil)
		if (!result.success)
			return ResultInfo.failure()
		return ResultInfo.success()
	}
	override fun onBeforeEnqueue()
	{
		val plantData = database.wheSlpPlantDataRealm[appState.currentGatewayId]!!
		prevPlantData = plantData.clone()
		plantData.holidayUntil = holidayUntil
		// Recomputes the requested temperature and heat state, so that an active holiday without
		// boost sets the off temperature locally before the gateway answers.
		predictor.predict(plantData)
		database.wheSlpPlantDataRealm.addOrUpdate(plantData)
	}
	override fun onAfterEnqueue()
	{
		// Replace any queued synchronization with a fresh one:
		operationQueue.removeWhere { it.operationId == eOperationId.SlpSynchronizeHomeData }
		operationQueue.enqueue(SlpSynchronizeHomeDataAsyncOperation(appState))
	}
	override fun undo()
	{
		database.wheSlpPlantDataRealm.addOrUpdate(prevPlantData)
	}
}
