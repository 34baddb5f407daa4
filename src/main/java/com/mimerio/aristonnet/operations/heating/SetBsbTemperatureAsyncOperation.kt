/*
 * Changes the comfort and economy setpoints of a heating, cooling or hot-water program. It first
 * writes the new values to the local store and only then sends them to the remote side.
 * onBeforeEnqueue snapshots the current zone or plant record and writes the requested values into
 * it. onAfterEnqueue swaps any pending synchronization for a fresh one. doRunAsync compares the
 * snapshot with the request and sends both the new and the previous temperatures through a proxy.
 * undo writes the snapshot back, and the snapshots are assigned only in onBeforeEnqueue, so
 * doRunAsync depends on that hook having run.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgKind
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.SynchronizeBsbPlantDataAsyncOperation
import com.mimerio.aristonnet.operations.SynchronizeBsbZoneDataAsyncOperation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The operation id is SetDhwTemperature only for the Dhw program; heating and cooling programs
 * both report SetChTemperature.
 */
class SetBsbTemperatureAsyncOperation(
    appState: AppStateSnapshot,
    progId: eProgId,
    newComfortTemp: Double,
    newEconomyTemp: Double,
) : AsyncOperationBase(
    appState,
    if (progId == eProgId.Dhw) eOperationId.SetDhwTemperature else eOperationId.SetChTemperature,
    false
), KoinComponent {
    /**
     * Only the snapshot matching the program kind gets set: the zone one for Ch and Cool, the
     * plant one for Dhw.
     */
    private var mPrevPlantData: BsbPlantData? = null
    private var mPrevZoneData: BsbZoneData? = null

    private val plantDataProxy: IBsbPlantDataProxy by inject()
    private val zoneDataProxy: IBsbZoneProxy by inject()

    private var mProgId: eProgId = progId
    private var mNewComfortTemp: Double = newComfortTemp
    private var mNewEconomyTemp: Double = newEconomyTemp

    /**
     * A null zone from ProgIdHelper counts as 0, so programs without a zone return false here;
     * undo uses this to pick which snapshot to restore.
     */
    override val hasTargetZone get() = (ProgIdHelper.zone(mProgId) ?: 0) > 0

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        var prevComfortTemp: Double = 0.0
        var prevEconomyTemp: Double = 0.0

        val kind = ProgIdHelper.toKind(mProgId)

        when (kind) {
            eTimeProgKind.Ch -> {
                // These non-null assertions throw if onBeforeEnqueue did not run or if the stored
                // zone lacked these values.
                prevComfortTemp = mPrevZoneData!!.chComfortTemp!!.value
                prevEconomyTemp = mPrevZoneData!!.chReducedTemp!!.value
            }
            eTimeProgKind.Cool -> {
                prevComfortTemp = mPrevZoneData!!.coolComfortTemp!!.value
                prevEconomyTemp = mPrevZoneData!!.coolReducedTemp!!.value
            }
            eTimeProgKind.Dhw -> {
                prevComfortTemp = mPrevPlantData!!.dhwComfortTemp.value
                prevEconomyTemp = mPrevPlantData!!.dhwReducedTemp.value
            }
        }

        // The comparison uses exact Double equality. For example, a stored 21.0/18.0 with a
        // request of 21.0/18.0 succeeds with no remote call, and the local store already holds
        // those values.
        if ((prevComfortTemp == mNewComfortTemp) && (prevEconomyTemp == mNewEconomyTemp))
            return ResultInfo.success()

        // The previous values go to the proxy alongside the new ones as a separate DTO.
        val dtoToRestore = TemperaturesDto().withComfort(prevComfortTemp).withEconomy(prevEconomyTemp)
        val dtoToSet = TemperaturesDto().withComfort(mNewComfortTemp).withEconomy(mNewEconomyTemp)

        val result = if (kind != eTimeProgKind.Dhw)
            zoneDataProxy.setTemperatures(
                appState.authToken,
                appState.currentGatewayId,
                ProgIdHelper.zone(mProgId) ?: 0,
                kind == eTimeProgKind.Cool,
                dtoToSet,
                dtoToRestore
            )
        else
            plantDataProxy.setDhwTemperatures(appState.authToken, appState.currentGatewayId, dtoToSet, dtoToRestore)

        // Any failure detail in the proxy result is dropped; only a plain failure is returned.
        if (!result.success) {
            return ResultInfo.failure()
        }
        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        var currentEntry: BsbZoneData
        var currentPlantData: BsbPlantData

        val kind = ProgIdHelper.toKind(mProgId)

        when (kind) {
            eTimeProgKind.Ch -> {
                // The record is looked up by the app state's current gateway and zone, and the
                // assertion throws if none is stored.
                currentEntry = database.bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)!!
                // The clone is taken before any field is replaced, so the snapshot keeps the old
                // values for doRunAsync and undo.
                mPrevZoneData = currentEntry.clone()
                // Step, min and max are carried over, with 0.0 used when the old variable is null;
                // only the value becomes the requested temperature.
                currentEntry.chComfortTemp = NumericVariable(
                    currentEntry.chComfortTemp?.step ?: 0.0,
                    currentEntry.chComfortTemp?.min ?: 0.0,
                    currentEntry.chComfortTemp?.max ?: 0.0,
                    mNewComfortTemp
                )
                currentEntry.chReducedTemp = NumericVariable(
                    currentEntry.chReducedTemp?.step ?: 0.0,
                    currentEntry.chReducedTemp?.min ?: 0.0,
                    currentEntry.chReducedTemp?.max ?: 0.0,
                    mNewEconomyTemp
                )
                database.bsbZoneDataRealm.addOrUpdate(currentEntry)
            }
            eTimeProgKind.Cool -> {
                currentEntry = database.bsbZoneDataRealm.get(appState.currentGatewayId, appState.currentZoneNumber)!!
                mPrevZoneData = currentEntry.clone()
                currentEntry.coolComfortTemp = NumericVariable(
                    currentEntry.coolComfortTemp?.step ?: 0.0,
                    currentEntry.coolComfortTemp?.min ?: 0.0,
                    currentEntry.coolComfortTemp?.max ?: 0.0,
                    mNewComfortTemp
                )
                currentEntry.coolReducedTemp = NumericVariable(
                    currentEntry.coolReducedTemp?.step ?: 0.0,
                    currentEntry.coolReducedTemp?.min ?: 0.0,
                    currentEntry.coolReducedTemp?.max ?: 0.0,
                    mNewEconomyTemp
                )
                database.bsbZoneDataRealm.addOrUpdate(currentEntry)
            }
            eTimeProgKind.Dhw -> {
                currentPlantData = database.bsbPlantDataRealm.get(appState.currentGatewayId)!!
                mPrevPlantData = currentPlantData.clone()
                // The plant's hot-water variables are non-null, so their bounds are copied without
                // fallbacks.
                currentPlantData.dhwComfortTemp = NumericVariable(currentPlantData.dhwComfortTemp.step, currentPlantData.dhwComfortTemp.min, currentPlantData.dhwComfortTemp.max, mNewComfortTemp)
                currentPlantData.dhwReducedTemp = NumericVariable(currentPlantData.dhwReducedTemp.step, currentPlantData.dhwReducedTemp.min, currentPlantData.dhwReducedTemp.max, mNewEconomyTemp)
                database.bsbPlantDataRealm.addOrUpdate(currentPlantData)
            }
        }
    }

    override fun onAfterEnqueue() {
        if (mProgId == eProgId.Dhw) {
            // Removing the queued synchronization before enqueueing a new one leaves one refresh,
            // placed after this operation.
            removeFromQueue(eOperationId.SynchronizeBsbPlantData)
            operationQueue.enqueue(SynchronizeBsbPlantDataAsyncOperation(appState))
        } else {
            removeFromQueue(eOperationId.SynchronizeBsbZoneData)
            operationQueue.enqueue(SynchronizeBsbZoneDataAsyncOperation(appState))
        }
    }

    /**
     * undo only rewrites the local record from the snapshot taken in onBeforeEnqueue; it makes no
     * remote call.
     */
    override fun undo() {
        if (hasTargetZone) {
            database.bsbZoneDataRealm.addOrUpdate(mPrevZoneData)
        } else {
            database.bsbPlantDataRealm.addOrUpdate(mPrevPlantData)
        }
    }
}
