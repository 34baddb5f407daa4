/*
 * Refreshes the home data items for the current gateway and zone, after first refreshing its bus
 * errors, with every remote call using an always-expired cache policy. Only the Hea product type
 * is handled, and any other type returns success without any call. Plant features from the local
 * database pick one of three data item service calls. A failed fetch returns a failure whose
 * reason names the gateway and zone, while the bus error result is never checked.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

// aggiorna home items della gateway scelta + eventuali buserrors
class ReloadHomeDataAsyncOperation(appState: AppStateSnapshot, override val explicitlyRequestedByUser: Boolean = true) : AsyncOperationBase(appState, eOperationId.ReloadHomeData, false), KoinComponent {
    private val dataItemService by inject<IDataItemService>()
    private val appEnvironment by inject<IAppEnvironment>()
    private val busErrorService by inject<IBusErrorService>()
    public override val hasTargetZone = true //zona fissa, ma dico cmq true

    override fun onBeforeEnqueue(){
    }

    private val zones = mutableListOf( appState.currentZoneNumber )

    override suspend fun doRunAsync() : IResultInfoWithT<Unit> {
        // This early return also skips the bus error refresh below, so non-Hea products refresh
        // nothing at all.
        if(appState.productType!= eProductType.Hea) {
            return ResultInfo.success()//niente Home in questo caso
        }
        //updating bus errors first
        busErrorService.getBusErrors(appState.authToken, appState.currentGatewayId, appEnvironment.locale, CacheExpirationPolicy.alwaysExpired)

        // getOrDefault supplies the flags that choose which of the three home item fetches runs.
        val plantFeatures= database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        // The GSWH commercial check comes before the pacman check, so a plant matching both takes
        // the GSWH path.
        if(plantFeatures.isGSWHCommercialAloneOnBus){
            val gswhResult = dataItemService.getGswhCommercialHomeItems(appState.authToken, appState.currentGatewayId, CacheExpirationPolicy.alwaysExpired, false, this)
            if (!gswhResult.success) {
                return ResultInfo.failureWithFailureReason(formatMe("DataItemService.GetGswhHomeItems failed (GW_{0}/Zone_{1})", appState.currentGatewayId, appState.currentZoneNumber))
            }
        }else if(plantFeatures.pacmanType==ePacmanType.DhwOnly){
            val getPacmanHomeItemsResult = dataItemService.getPacmanHomeItems(appState.authToken, appState.currentGatewayId, CacheExpirationPolicy.alwaysExpired, false, this)
            if (!getPacmanHomeItemsResult.success) {
                return ResultInfo.failureWithFailureReason(formatMe("DataItemService.GetPacmanHomeItems failed (GW_{0}/Zone_{1})", appState.currentGatewayId, appState.currentZoneNumber))
            }
        }else{
            // The lambda keeps only items whose zoneNumber matches the current zone; with zone 2
            // selected, items for zones 1 and 3 are dropped.
            val getHomeItemsResult = dataItemService.getHomeItems(appState.authToken, appState.currentGatewayId,
                { it.filter { it.zoneNumber==appState.currentZoneNumber} }, CacheExpirationPolicy.alwaysExpired, false, this)
            if (!getHomeItemsResult.success) {
                return ResultInfo.failureWithFailureReason(formatMe("DataItemService.GetHomeItems failed (GW_{0}/Zone_{1})", appState.currentGatewayId, appState.currentZoneNumber))
            }
        }

        // Reached only after the chosen fetch succeeded, whatever the bus error call returned.
        return ResultInfo.success();
    }
}
