/*
 * Switches the current gateway's plant multi-power option to the given value on the remote
 * service, after applying the same change to the locally stored plant data first. onBeforeEnqueue
 * copies the stored record into prevPlantData, then writes the new option and predictor output and
 * saves it. undo writes that copy back, so it depends on onBeforeEnqueue having run first.
 * onAfterEnqueue replaces any queued home-data synchronization with a fresh one, and doRunAsync
 * only turns the proxy's success flag into an empty success or failure.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import kotlin.Unit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedTurnMultiPowerOptionOnAsyncOperation(
	appState: AppStateSnapshot,
	private val multiPowerOption: Int
) : AsyncOperationBase(appState, eOperationId.MedTurnMultiPowerOptionOn, true), KoinComponent {

	private val plantDataProxy by inject<IWheMedPlantDataProxy>()
	private val predictor by inject<IMedPredictor>()

	private var prevPlantData: WheMedPlantData? = null

	override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
		val result = plantDataProxy.switchMultiPowerOption(appState.authToken, appState.currentGatewayId, multiPowerOption)
		if (!result.success) return ResultInfo.failure()

		return ResultInfo.success()
	}

	override fun onBeforeEnqueue() {
		// Both `!!` throw if no record is stored for the current gateway or the clone returns
		// null.
		val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
		prevPlantData = plantData.clone()!!

		// Optimistic local update, reverted by undo() if the request fails
		plantData.multiPowerOption = eMultiPowerOption.values().firstOrNull { it.value == multiPowerOption }
		predictor.predict(plantData)
		database.wheMedPlantDataRealm.addOrUpdate(plantData)
	}

	override fun onAfterEnqueue() {
		operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
		operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
	}

	override fun undo() {
		database.wheMedPlantDataRealm.addOrUpdate(prevPlantData!!)
	}

}
