/*
 * Reads the current Med plant state from the remote service with an always-expired cache policy,
 * then compares it with the locally stored copy taken before enqueueing, and fails on the first
 * field that disagrees. onBeforeEnqueue has to run before doRunAsync, so that mPlantData holds the
 * stored data for the gateway rather than the default instance. The fields are checked in this
 * order: on, mode (with some tolerated differences), ecoActive and requestedTemperature.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MedSynchronizeHomeDataAsyncOperation(appState: AppStateSnapshot) : AsyncOperationBase(appState, eOperationId.MedSynchronizeHomeData, true), KoinComponent {

    /**
     * Expected local state. It stays a default-constructed instance until onBeforeEnqueue replaces
     * it.
     */
    private var mPlantData = WheMedPlantData()

    private val velisPlantService: IWhePlantService by inject()

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Read Plant data from REST
        val plantDataFromRestResult = velisPlantService.getMedData(appState.authToken, appState.currentGatewayId, CacheExpirationPolicy.alwaysExpired, this)

        // A failed service call fails the operation before any field is compared.
        if (!plantDataFromRestResult.success)
            return ResultInfo.failure()

        // Check chunks are consistent; a missing result counts as an "On" mismatch
        if (plantDataFromRestResult.result?.on != mPlantData.on) {
            LoggerUtils.warning(TAG, "\"MedPlantData.On\" is different from the expected value")
            return ResultInfo.failure()
        }

        // Different modes are still accepted when the remote mode is Program and the local mode is
        // a daily program, when remote eco is active, when the local mode is AutoPowerOff or
        // Boost, or when the two modes are equal. For example, a local Boost with a remote Program
        // passes.
        if (!((plantDataFromRestResult.result!!.mode == eMedPlantMode.Program && WheMedPlantData.VelisPlantMedHelper.isDailyProg(mPlantData.mode)) ||
                        plantDataFromRestResult.result!!.ecoActive || mPlantData.mode == eMedPlantMode.AutoPowerOff || mPlantData.mode == eMedPlantMode.Boost ||
                        plantDataFromRestResult.result!!.mode == mPlantData.mode)) {
            LoggerUtils.warning(TAG, "\"MedPlantData.Mode\" is different from the expected value")
            return ResultInfo.failure()
        }

        if (plantDataFromRestResult.result!!.ecoActive != mPlantData.ecoActive) {
            LoggerUtils.warning(TAG, "\"MedPlantData.EcoActive\" is different from the expected value")
            return ResultInfo.failure()
        }

        if (plantDataFromRestResult.result!!.requestedTemperature != mPlantData.requestedTemperature) {
            LoggerUtils.warning(TAG, "\"MedPlantData.RequestedTemperature\" is different from the expected value")
            return ResultInfo.failure()
        }

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {
        // Captures the stored plant data for the current gateway at enqueue time. The !! throws if
        // nothing is stored for it.
        mPlantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
    }

    companion object {
        private const val TAG = "MedSynchronizeHomeDataAsyncOperation"
    }
}
