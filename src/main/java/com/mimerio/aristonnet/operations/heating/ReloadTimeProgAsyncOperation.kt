/*
 * Reloads a time program for the current gateway along with its matching setpoint data, and
 * reports one combined success or failure. doRunAsync first fetches the time program from the
 * service that fits the product type. It then reads the stored plant record to pick a path: a
 * non-BSB path that requests program-specific data items through loadNonBsbData and getDataItems,
 * or a BSB path that reloads home or zone data. Failures are checked in a fixed order with the
 * time program first, so a time program failure hides a data failure. Every service call passes
 * appState's auth token, the current gateway id and the given cache policy.
 */
package com.mimerio.aristonnet.operations.heating

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Open for subclassing; mExplicitlyRequestedByUser defaults to true and is reported through
 * explicitlyRequestedByUser.
 */
open class ReloadTimeProgAsyncOperation(appState: AppStateSnapshot,
                                    private val progId: eProgId,
                                   private val policy: ICacheExpirationPolicy,
                                   private val mExplicitlyRequestedByUser: Boolean = true)
    : AsyncOperationBase(appState, eOperationId.ReloadTimeProg, false), KoinComponent {
    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // Only one of these two results is assigned, depending on product type; the other stays
        // null and its failure check is skipped.
        var rsTimeProg: IResultInfoWithT<*>? = null
        var rsTimeProgWhe: IResultInfoWithT<*>? = null
        // Assigned only in the BSB branch below; the non-BSB branch declares its own local rsData.
        lateinit var rsData: IResultInfoWithT<*>

        if (appState.productType == eProductType.Whe) {
            rsTimeProgWhe = wheTimeProgService.getTimeProg(appState.authToken, appState.currentGatewayId, policy)
        } else {
            rsTimeProg = timeProgService.getTimeProg(appState.authToken, appState.currentGatewayId, progId, policy)
        }

        // A missing plant record gives null, and because the test below is != true, null takes the
        // non-BSB path.
        val plantData = database.plantRealm.get(appState.currentGatewayId)

        return if (plantData?.isBsb != true)
        {
            // The data load runs even when the time program request failed; its result is only
            // looked at after both time program checks pass.
            val rsData = loadNonBsbData()

            if (rsTimeProg != null && !rsTimeProg.success) {
                ResultInfo.failureWithFailureReasonAndNull("TimeProgService.GetTimeProgs failed (GW_{0}/{1})".formatMe(appState.currentGatewayId, progId))
            } else if (rsTimeProgWhe != null && !rsTimeProgWhe.success) {
                ResultInfo.failureWithFailureReasonAndNull("TimeProgService.GetTimeProgs failed (GW_{0}/{1})".formatMe(appState.currentGatewayId, progId))
            }
            else if (!rsData.success)
            {
                ResultInfo.failureWithFailureReasonAndNull("DataItemService.GetItems failed (GW_{0}/{1})".formatMe(appState.currentGatewayId, progId))
            }
            else
            {
                ResultInfo.success()
            }

        } else {
            // DHW and ZCW programs reload the whole home data with -1 as the zone argument; other
            // programs reload their own zone, falling back to 0 when ProgIdHelper.zone returns
            // null.
            if (ProgIdHelper.isDhwProg(progId) || ProgIdHelper.isZcwProg(progId)){
                rsData = plantService.getHomeData(appState.authToken, appState.currentGatewayId, -1, policy, false, this)
            } else{
                val selectedZone = ProgIdHelper.zone(progId) ?: 0
                rsData = zoneService.getData(appState.authToken, appState.currentGatewayId, selectedZone, policy, this)
            }

            if (rsTimeProg != null && !rsTimeProg.success) {
                ResultInfo.failureWithFailureReasonAndNull("TimeProgService.GetTimeProgs failed (GW_{0}/{1})".formatMe(appState.currentGatewayId, progId))
            } else if (rsTimeProgWhe != null && !rsTimeProgWhe.success) {
                ResultInfo.failureWithFailureReasonAndNull("TimeProgService.GetTimeProgs failed (GW_{0}/{1})".formatMe(appState.currentGatewayId, progId))
            } else if (!rsData.success) {
                // Repeats the branch test above so that the reason names the service that was
                // actually called.
                val reason = if (ProgIdHelper.isDhwProg(progId) || ProgIdHelper.isZcwProg(progId))
                    "PlantService.GetHomeData failed (GW_{0}/{1})".formatMe(appState.currentGatewayId, progId)
                else
                    "ZoneService.GetData failed (GW_{0}/{1})".formatMe(appState.currentGatewayId, progId)

                ResultInfo.failureWithFailureReasonAndNull(reason)
            } else {
                ResultInfo.success()
            }
        }
    }

    /**
     * Picks the data items by program kind and plant features. With no stored features record, a
     * DHW program reads hasSlp as false, and null == false is false, so it requests GswhTcomfort
     * and GswhTreduced.
     */
    private suspend fun loadNonBsbData(): IResultInfoWithT<*> {
        val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)
        if (ProgIdHelper.isDhwProg(progId) || ProgIdHelper.isZcwProg(progId)){
            // SLP plants take precedence over the DHW and ZCW split; all of these requests use
            // zone 0, which selects no zone.
            val hasSlp = plantFeatures?.hasSlp ?: false
            if (hasSlp) {
                return getDataItems(0, arrayOf(
                    eDataItemId.SlpDhwComfortTemp,
                    eDataItemId.SlpDhwEconomyTemp,
                    eDataItemId.SlpPreheatingOnOff))
            } else {
                if (ProgIdHelper.isDhwProg(progId)) {
                    if (plantFeatures?.isGSWHCommercialAloneOnBus == false) {
                        return getDataItems(0, arrayOf(
                            eDataItemId.DhwTimeProgComfortTemp,
                            eDataItemId.DhwTimeProgEconomyTemp))
                    } else {
                        return getDataItems(0, arrayOf(
                            eDataItemId.GswhTcomfort,
                            eDataItemId.GswhTreduced))
                    }
                } else {
                    return getDataItems(0, arrayOf(
                        eDataItemId.ZeroColdWaterSettings))
                }
            }
        } else {
            val selectedZone = ProgIdHelper.zone(progId) ?: 0
            // Cooling items are used only for a cooling program on a plant known to have distinct
            // heat and cool setpoints; otherwise, including when features are null, the plain zone
            // comfort and economy items are used.
            if (ProgIdHelper.isCoolingProg(progId) && plantFeatures?.hasDistinctHeatCoolSetpoints == true) {
                return getDataItems(selectedZone, arrayOf(
                    eDataItemId.ZoneComfortCoolingTemp,
                    eDataItemId.ZoneEconomyCoolingTemp
                ))
            }
            return getDataItems(selectedZone, arrayOf(
                eDataItemId.ZoneComfortTemp,
                eDataItemId.ZoneEconomyTemp))
        }
    }

    /**
     * Example: with selectedZone 2 and stored zones 1, 2 and 3, the filter passes only zone 2;
     * with selectedZone 0 it passes an empty list.
     */
    private suspend fun getDataItems(selectedZone: Int, itemIds: Array<eDataItemId>): IResultInfoWithT<Unit> {
        // A positive zone limits the request to that zone; otherwise no zone is selected
        val chosenZones: (Iterable<Zone>) -> List<Zone> = { zones: Iterable<Zone> ->
            if (selectedZone > 0) {
                zones.filter { z -> z.zoneNumber == selectedZone }
            } else {
                listOf()
            }
        }
        return dataItemService.getItems(
            appState.authToken,
            appState.currentGatewayId,
            itemIds.asList(),
            chosenZones,
            policy,
            false,
            this)
    }

    /**
     * Compares against Dhw alone rather than ProgIdHelper.isDhwProg, so every other program id
     * reports a target zone.
     */
    override val hasTargetZone: Boolean
        get() {
            return progId != eProgId.Dhw
        }

    override fun onBeforeEnqueue() {
    }

    override val analyticsEventName: String
        get() {
            // Appends the program's suffix to the base name, with an underscore between them, so
            // each program kind gets its own event name.
            return "${super.analyticsEventName}_${ProgIdHelper.analyticsEventSuffix(progId)}"
        }

    override val explicitlyRequestedByUser: Boolean
        get() = mExplicitlyRequestedByUser

    /**
     * These services are resolved lazily through Koin on first access; timeProgService and
     * dataItemService are left public, the others private.
     */
    val timeProgService: ITimeProgService by inject()
    private val wheTimeProgService: IWheTimeProgService by inject()
    private val zoneService: IZoneService by inject()
    private val plantService: IPlantService by inject()
    val dataItemService: IDataItemService by inject()
}
