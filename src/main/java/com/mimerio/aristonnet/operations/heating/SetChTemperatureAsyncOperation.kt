/*
 * Changes the current zone's comfort temperature, and optionally its economy one, as a queued
 * operation with an optimistic local update. Before enqueueing, the stored zone data is
 * snapshotted, updated, passed to the predictor and saved; undo writes the snapshot back. Running
 * it sends the snapshot's temperatures and the new ones to the zone proxy. onBeforeEnqueue must
 * run before doRunAsync or undo, because both read the lateinit snapshot.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.operations.SynchronizeDataAsyncOperation

import org.koin.core.component.inject

/**
 * mNewEconomyTemp is null when only the comfort temperature changes, and every economy-related
 * step then leaves that value alone. canResync is true only when a resync factory is given.
 */
class SetChTemperatureAsyncOperation(appState: AppStateSnapshot, private val mNewComfortTemp: Double, private val mNewEconomyTemp: Double?, private val mResyncOperationFactory: ((AppStateSnapshot) -> AsyncOperationBase)? = null) : AsyncOperationBase(appState, eOperationId.SetChTemperature, false), IResyncableOperation {
	val predictor by inject<IZonePredictor>()
	val zoneProxy by inject<IZoneProxy>()

	// Zone state before the local update; restored on undo and sent as the previous values
	private lateinit var mPrevZoneData: ZoneData

	override fun onBeforeEnqueue() {
		// A default ZoneData is used when none is stored for this gateway and zone.
		val zoneData = database.zoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber) ?: ZoneData()
		mPrevZoneData = zoneData.clone()
		// Keeps the stored step, min and max and replaces only the value.
		zoneData.comfortTemp = NumericVariable(zoneData.comfortTemp.step, zoneData.comfortTemp.min, zoneData.comfortTemp.max, mNewComfortTemp)
		
		if(mNewEconomyTemp != null)
			zoneData.economyTemp = NumericVariable(zoneData.economyTemp.step, zoneData.economyTemp.min, zoneData.economyTemp.max, mNewEconomyTemp)
		
		predictor.predict(zoneData)
		database.zoneDataRealm.addOrUpdate(zoneData)
	}

	override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
		val prevTemps = TemperaturesDto()
		prevTemps.comfort = mPrevZoneData.comfortTemp.value
		prevTemps.economy = mPrevZoneData.economyTemp.value

		// Copying the previous values keeps economy unchanged when no new one is given. For
		// example, previous 20/17 with new comfort 21 sends 21/17 as new and 20/17 as previous.
		val newTemps = prevTemps.clone().withComfort(mNewComfortTemp)
		
		if (mNewEconomyTemp != null)
			newTemps.withEconomy(mNewEconomyTemp)

		val result = zoneProxy.setTemperatures(appState.authToken, appState.currentGatewayId, appState.currentZoneNumber, newTemps, prevTemps)
		if (!result.success)
			return ResultInfo.failure()
		return ResultInfo.success()
	}

	override fun onAfterEnqueue() {
		removeFromQueue(eOperationId.ReloadHomeData)

		// Earlier queued sync operations are folded into one new sync, so only one remains queued.
		val prevSyncOperations = removeFromQueue(eOperationId.SynchronizeData).filterIsInstance<SynchronizeDataAsyncOperation>()
		var syncOperation = SynchronizeDataAsyncOperation(appState, getItemsToSync())
		for (prevSyncOperation in prevSyncOperations)
			syncOperation = syncOperation.merge(prevSyncOperation)

		operationQueue.tryRemoveLastOperationsSameAs(this)
		operationQueue.enqueue(syncOperation)
	}

	private fun getItemsToSync() = sequence {
		yield(eDataItemId.ZoneHeatRequest)
		yield(eDataItemId.ZoneComfortTemp)
		yield(eDataItemId.ZoneDesiredTemp)

		if (mNewEconomyTemp != null)
			yield(eDataItemId.ZoneEconomyTemp)
	}.asIterable()

	override fun undo() {
		database.zoneDataRealm.addOrUpdate(mPrevZoneData)
	}

	override val debugInfo get() = "val: $mNewComfortTemp"

	override val hasTargetZone: Boolean get() = true
	override val canResync: Boolean get() = (mResyncOperationFactory != null)
	override fun createResyncOperation() = mResyncOperationFactory?.invoke(appState)
}
