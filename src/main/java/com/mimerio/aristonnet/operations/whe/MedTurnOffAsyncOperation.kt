/*
 * Turns the current gateway's plant off on the remote service, after marking it off in the local
 * database first. onBeforeEnqueue keeps a clone of the stored record in prevPlantData, sets on to
 * false, runs the predictor and saves the result. undo saves that clone back, and onAfterEnqueue
 * swaps any pending home-data synchronization for a newly queued one.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import kotlin.Unit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedTurnOffAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(appState, eOperationId.MedTurnOff, true), KoinComponent {

	private val plantDataProxy by inject<IWheMedPlantDataProxy>()
	private val predictor by inject<IMedPredictor>()

	private var prevPlantData: WheMedPlantData? = null

	override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
		val result = plantDataProxy.switch(appState.authToken, appState.currentGatewayId, false)
		if (!result.success) return ResultInfo.failure()

		return ResultInfo.success()
	}

	override fun onBeforeEnqueue() {
		val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
		// The clone must be taken before plantData is changed, because the same object is modified
		// and saved below.
		prevPlantData = plantData.clone()!!

		// Optimistic local update, reverted by undo() if the request fails
		plantData.on = false
		// The predictor runs after on is cleared, so its output reflects the off state.
		predictor.predict(plantData)
		database.wheMedPlantDataRealm.addOrUpdate(plantData)
	}

	override fun onAfterEnqueue() {
		// Pending syncs are removed before enqueueing so they do not pile up behind this
		// operation.
		operationQueue.removeWhere { it.operationId == eOperationId.MedSynchronizeHomeData }
		operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
	}

	override fun undo() {
		// Throws NullPointerException if onBeforeEnqueue never stored a snapshot.
		database.wheMedPlantDataRealm.addOrUpdate(prevPlantData!!)
	}

}
