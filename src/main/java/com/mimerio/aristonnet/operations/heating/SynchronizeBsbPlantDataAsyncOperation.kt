/*
 * Checks that the gateway's plant data still matches what was stored locally when the operation
 * was queued. onBeforeEnqueue keeps the stored BsbPlantData for the current gateway in mExpected.
 * doRunAsync then asks the error service for bus errors with an always-expired cache and ignores
 * what it returns. It then requests the home data the same way and reads the plant data back from
 * the local database. It compares the DHW mode and the DHW comfort temperature with the snapshot,
 * and the first mismatch is logged and returned as a failure.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import kotlinx.coroutines.ensureActive

import org.koin.core.component.inject

class SynchronizeBsbPlantDataAsyncOperation(appState: AppStateSnapshot) :
    AsyncOperationBase(appState, eOperationId.SynchronizeBsbPlantData, false) {
    /**
     * Holds the snapshot of the plant data that the run compares against; it stays an empty
     * BsbPlantData until onBeforeEnqueue has run.
     */
    private var mExpected: BsbPlantData = BsbPlantData()

    private val plantService : IPlantService by inject()
    private val errorService : IBusErrorService by inject()
    private val appEnvironment : IAppEnvironment by inject()

    override val explicitlyRequestedByUser: Boolean
        get() = false

    override val hasTargetZone: Boolean
        get() = false

    override val performsSynchronization: Boolean
        get() = true

    init {
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    override fun onBeforeEnqueue() {
        // The !! throws if the database has no plant data for the current gateway. The snapshot is
        // taken at enqueue time, so the run checks the values stored at that moment.
        mExpected = database.bsbPlantDataRealm[appState.currentGatewayId]!!
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Refresh the cached bus errors before reloading the plant data
        errorService.getBusErrors(appState.authToken,
            appState.currentGatewayId,
            appEnvironment.locale,
            CacheExpirationPolicy.alwaysExpired)

        val realmObjectInfo = plantService.getHomeData(appState.authToken,
            appState.currentGatewayId,
            -1,
            CacheExpirationPolicy.alwaysExpired,
            false,
            this)
        // A failed home data request ends the run before any comparison, and the gateway id goes
        // into the reason.
        if(!realmObjectInfo.success) {
            return ResultInfo.failureWithFailureReason(formatMe("PlantService.GetHomeData failed (GW_{0})", appState.currentGatewayId))
        }

        // This may be null; then every actual value below becomes null, and each check fails
        // unless the expected value is also null.
        val plant = database.bsbPlantDataRealm[appState.currentGatewayId]

        // Cancellation is checked before each comparison, so a cancelled scope stops the run by
        // throwing instead of reporting a mismatch.
        scope.ensureActive()
        if(plant?.dhwMode?.value != mExpected.dhwMode?.value)
        {
            val msg = formatMe("\"PlantData.DhwMode\" is different from the expected value (GW_{0})", appState.currentGatewayId)
            val failureReason = msg + dumpActualAndExpected(plant?.dhwMode?.value, mExpected.dhwMode?.value)
            LoggerUtils.warning("SynchronizeBsbPlantDataAsyncOperation", failureReason)
            return ResultInfo.failureWithFailureReason(failureReason)
        }

        scope.ensureActive()
        // Only the actual side is null-safe here, because the snapshot's dhwComfortTemp is read
        // directly.
        if(plant?.dhwComfortTemp?.value != mExpected.dhwComfortTemp.value)
        {
            val msg = formatMe("\"PlantData.DhwComfortTemp\" is different from the expected value (GW_{0})", appState.currentGatewayId)
            val failureReason = msg + dumpActualAndExpected(plant?.dhwComfortTemp?.value, mExpected.dhwComfortTemp.value)
            LoggerUtils.warning("SynchronizeBsbPlantDataAsyncOperation", failureReason)
            return ResultInfo.failureWithFailureReason(failureReason)
        }
        return ResultInfo.success()
    }
}
