/*
 * Reloads the current gateway's bus errors and home data, skipping any cached copies. doRunAsync
 * fetches bus errors first, then home data for the current zone. Both calls use the snapshot's
 * auth token and an always-expired cache policy. Only the home data result decides whether the
 * operation succeeds.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.inject

/**
 * Registers with the base class as the ReloadHomeData operation. explicitlyRequestedByUser
 * defaults to true.
 */
class BsbReloadHomeDataAsyncOperation(
    appState: AppStateSnapshot,
    override val explicitlyRequestedByUser: Boolean = true
) : AsyncOperationBase(appState, eOperationId.ReloadHomeData, false) {
    private val plantService : IPlantService by inject()
    private val appEnvironment : IAppEnvironment by inject()
    private val busErrorService : IBusErrorService by inject()

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The bus error result is not checked, so a failure here does not stop the home data
        // reload.
        busErrorService.getBusErrors(
                appState.authToken,
                appState.currentGatewayId,
                appEnvironment.locale,
                CacheExpirationPolicy.alwaysExpired)

        if (!plantService.getHomeData(
                appState.authToken,
                appState.currentGatewayId,
                appState.currentZoneNumber,
                CacheExpirationPolicy.alwaysExpired,
                false,
                this).success) {
            // The failure reason names the gateway and zone: for gateway 7 and zone 2, those
            // values fill the {0} and {1} placeholders.
            return ResultInfo.failureWithFailureReason("PlantService.GetData failed (GW_{0}/Zone_{1})".formatMe(appState.currentGatewayId, appState.currentZoneNumber))
        }

        return ResultInfo.success()
    }
}
