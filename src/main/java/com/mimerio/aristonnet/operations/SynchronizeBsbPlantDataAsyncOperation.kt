/*
 * Checks that the plant data stored for the current gateway matches a snapshot taken when the
 * operation is enqueued. onBeforeEnqueue saves that snapshot into mExpected. doRunAsync requests
 * bus errors and home data under the always-expired cache policy, then reads the stored entry
 * again. It compares DHW mode first and then DHW comfort temperature, logging a warning and
 * failing on the first difference. Until onBeforeEnqueue runs, mExpected is a default
 * BsbPlantData.
 */
package com.mimerio.aristonnet.operations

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
import org.koin.core.component.inject

class SynchronizeBsbPlantDataAsyncOperation(appState: AppStateSnapshot) :
    AsyncOperationBase(appState, eOperationId.SynchronizeBsbPlantData, false)
{
    /*================================================================================================
     * ASYNCOPERATIONBASE OVERRIDE
     ==============================================================================================*/

    init {
        // Runs at construction, so every instance gets the helper's default run delay.
        AsyncOperationHelper.withDefaultRunDelay(this)
    }

    /**
     * Always reports true; the class declares no setter for it.
     */
    override val performsSynchronization: Boolean
        get() = true

    override val explicitlyRequestedByUser: Boolean = false

    override val hasTargetZone: Boolean = false

    /*================================================================================================
     * ASYNC METHODS
     ==============================================================================================*/

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The result is not checked, so the home-data request below runs whether or not this call
        // succeeds.
        errorService.getBusErrors(
            appState.authToken,
            appState.currentGatewayId,
            appEnvironment.systemCulture,
            CacheExpirationPolicy.alwaysExpired)

        // The cache policy makes this request bypass any cached copy; the outcome is checked
        // before any comparison.
        val nr = plantService.getHomeData(
            appState.authToken,
            appState.currentGatewayId,
            zoneNum = -1,
            policy = CacheExpirationPolicy.alwaysExpired,
            isFirstRoundTrip = false,
            requestingOperation = this)
        // Returning here means no comparison is made after a failed request.
        if (!nr.success) {
            return ResultInfo.failureWithFailureReason("BsbPlantService.GetHomeData failed (GW_{0})".formatMe(appState.currentGatewayId))
        }

        // ================================
        // PlantData.DhwMode
        // ================================

        var actual = database.bsbPlantDataRealm.get(appState.currentGatewayId)

        // If no entry is stored, the left side is null; for example, an expected mode value of 1
        // gives null != 1, so the check fails.
        if (actual?.dhwMode?.value != mExpected.dhwMode!!.value) {
            val s = "\"PlantData.DhwMode\" is different from the expected value (GW_{0})".formatMe(appState.currentGatewayId) +
                    dumpActualAndExpected(actual?.dhwMode?.value, mExpected.dhwMode!!.value)

            LoggerUtils.warning("SynchronizeBsbPlantDataAsyncOperation", s)
            return ResultInfo.failureWithFailureReason(s)
        }

        // ================================
        // PlantData.dhwComfortTemp
        // ================================

        if (actual?.dhwComfortTemp?.value != mExpected.dhwComfortTemp.value) {
            // Reached only when DhwMode matched, so the failure reason always names the first
            // field that differs.
            val s = "\"PlantData.dhwComfortTemp\" is different from the expected value (GW_{0})".formatMe(appState.currentGatewayId) +
                    dumpActualAndExpected(actual?.dhwComfortTemp?.value, mExpected.dhwComfortTemp.value)

            LoggerUtils.warning("SynchronizeBsbPlantDataAsyncOperation", s)
            return ResultInfo.failureWithFailureReason(s)
        }

        // Succeeds only when both compared fields equal the snapshot.
        return ResultInfo.success()
    }

    /**
     * Snapshots the stored entry at enqueue time; when no entry exists, a default BsbPlantData
     * becomes the expected value.
     */
    override fun onBeforeEnqueue() {
        mExpected = database.bsbPlantDataRealm.get(appState.currentGatewayId)
            ?: BsbPlantData()
    }

    /*================================================================================================
     * COMMON DECLARATIONS
     ==============================================================================================*/

    private val plantService: IPlantService by inject()
    /**
     * Resolved through Koin on first access, not at construction.
     */
    private val errorService: IBusErrorService by inject()
    private val appEnvironment: IAppEnvironment by inject()

    /**
     * Replaced by onBeforeEnqueue.
     */
    private var mExpected: BsbPlantData = BsbPlantData()
}
