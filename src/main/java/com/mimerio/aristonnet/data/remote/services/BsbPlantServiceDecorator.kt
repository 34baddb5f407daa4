/*
 * Wraps another IPlantService and passes most calls to it unchanged, but takes over home-data
 * loading for plants flagged isBsb. For those plants, getHomeData checks the stored BSB plant data
 * against the cache policy and, if it has expired, fetches fresh data through a lazily injected
 * proxy. It then maps the result into local models and writes plant, zone and holiday rows to the
 * database. Every database write is guarded by a check that the requesting operation has not asked
 * to cancel. Consumption settings and metering are refused for BSB plants and delegated for all
 * others.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbPlantDataProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.inject

internal class BsbPlantServiceDecorator(private val plantService: IPlantService) : ServiceBase(), IPlantService {
    /**
     * inject() already returns a Lazy, so wrapping it in lazy yields a Lazy<Lazy>. Hence the proxy
     * is read with .value, and Koin resolves it only on the first BSB refresh.
     */
    private val bsbPlantDataProxy : Lazy<IBsbPlantDataProxy> by lazy { inject<IBsbPlantDataProxy>() }
    override suspend fun myPlants(authToken: AuthToken, currentPlant: Plant?): IResultInfoWithT<List<Plant>> = plantService.myPlants(authToken, currentPlant)

    override suspend fun features(
        authToken: AuthToken,
        gatewayId: String,
        eagerMode: Boolean,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<PlantFeatures> = plantService.features(authToken, gatewayId, eagerMode, policy)

    override suspend fun getHomeData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int?,
        policy: ICacheExpirationPolicy,
        isFirstRoundTrip: Boolean,
        requestingOperation: AsyncOperationBase
    ): IResultInfoWithT<Unit> {

        // If no plant row exists for the gateway, the BSB path is taken rather than delegation, so
        // only plants known to be non-BSB reach the wrapped service.
        val plant = database.plantRealm.get(gatewayId)
        if (plant != null && !plant.isBsb) {
            return plantService.getHomeData(authToken, gatewayId, zoneNum, policy, isFirstRoundTrip, requestingOperation)
        }

        // Skipping here returns success without any network call or database change.
        if (!policy.isExpiredBsbPlantData(database.bsbPlantDataRealm.get(gatewayId))) {
            // data are still valid, skip refresh
            return ResultInfo.success()
        }

        val requestResult = bsbPlantDataProxy.value.getData(authToken, gatewayId, zoneNum, isFirstRoundTrip)
        // On failure the proxy's reason is passed up and no stored data is touched.
        if (!requestResult.success) {
            return ResultInfo.failureWithFailureReason(requestResult.failureReason())
        }

        requestResult.result?.let { remoteData ->
            // Plant data
            val plantData = coreObjMapper.map(remoteData, BsbPlantData())
            // Cancellation is checked before each write rather than once. A cancel requested
            // partway through therefore keeps the writes already made and stops only the later
            // ones.
            if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                database.bsbPlantDataRealm.addOrUpdate(plantData)

            if (remoteData.zoneData.isNotEmpty()) {
                // Zone data + zone holidays
                val zoneEntry = remoteData.zoneData.entries.first()
                val zoneData = coreObjMapper.map(zoneEntry.value, BsbZoneData())
                if (zoneData != null) {
                    // The mapper does not fill gatewayId or zoneNumber, so they are set from the
                    // request and the map key before saving.
                    zoneData.gatewayId = gatewayId
                    zoneData.zoneNumber = zoneEntry.key
                    if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() }) {
                        database.bsbZoneDataRealm.addOrUpdate(zoneData)
                        // The zone's old holidays are deleted before the new ones are added, so a
                        // holiday removed on the remote side does not stay in the local store.
                        database.bsbHolidayRealm.removeWhere(gatewayId, zoneData.zoneNumber)
                    }
                    // Holidays that map to null are skipped. Mapping happens even after a cancel;
                    // only the writes are suppressed.
                    zoneEntry.value.holidays.map { dto ->
                        coreObjMapper.map(dto, BsbHoliday())
                    }.forEach { model ->
                        if (model != null) {
                            model.gatewayId = gatewayId
                            model.zoneNumber = zoneData.zoneNumber
                            if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                                database.bsbHolidayRealm.addOrUpdate(model)
                        }
                    }
                }
            } else {
                // An empty zone map for a whole-plant request (zoneNum null) means the plant has
                // no zones, so every stored zone and holiday for the gateway is cleared.
                if (zoneNum == null) {
                    if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() }) {
                        database.bsbZoneDataRealm.removeWhere(gatewayId)
                        database.bsbHolidayRealm.removeWhere(gatewayId)
                    }
                } else if (zoneNum != -1) {
                    val zoneFilter = database.bsbZoneDataRealm.get(gatewayId, zoneNum)
                    if (zoneFilter != null) {
                        if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                            database.bsbZoneDataRealm.remove(zoneFilter.key)
                    }
                    if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                        database.bsbHolidayRealm.removeWhere(gatewayId, zoneNum)
                }

            }

        } ?: run { // no data result
            // A successful response with no body removes the cached plant data only. Zone and
            // holiday rows for the gateway are left as they are.
            if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                database.bsbPlantDataRealm.removeWhere(gatewayId)
        }

        // Success is reported even when cancellation suppressed some or all writes.
        return ResultInfo.success()
    }

    override suspend fun getPacmanHomeData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        isFirstRoundTrip: Boolean,
        requestingOperation: AsyncOperationBase
    ): IResultInfoWithT<Unit> = plantService.getPacmanHomeData(authToken, gatewayId, policy, isFirstRoundTrip, requestingOperation)

    override suspend fun getGswhCommercialHomeData(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy,
        isFirstRoundTrip: Boolean,
        requestingOperation: AsyncOperationBase
    ): IResultInfoWithT<Unit> = plantService.getGswhCommercialHomeData(authToken, gatewayId, policy, isFirstRoundTrip, requestingOperation)

    override suspend fun removePlant(authToken: AuthToken, gatewayId: String): IResultInfoWithT<Unit> = plantService.removePlant(authToken, gatewayId)

    override suspend fun rejectRemoteControlRequest(
        authToken: AuthToken,
        gatewayId: String,
        requestedOn: LocalDateTime
    ): IResultInfoWithT<Unit> = plantService.rejectRemoteControlRequest(authToken, gatewayId, requestedOn)

    override suspend fun acceptRemoteControlRequest(
        authToken: AuthToken,
        gatewayId: String,
        requestedOn: LocalDateTime
    ): IResultInfoWithT<Unit> = plantService.acceptRemoteControlRequest(authToken, gatewayId, requestedOn)

    override suspend fun renamePlant(
        authToken: AuthToken,
        gatewayId: String,
        plantName: String
    ): IResultInfoWithT<Unit> = plantService.renamePlant(authToken, gatewayId, plantName)

    override suspend fun getMostRecentActions(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int?,
        take: Int
    ): IResultInfoWithT<List<ActionHistoryItem>> = plantService.getMostRecentActions(authToken, gatewayId, zoneNumber, take)

    override suspend fun remoteControl(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<RemoteControl> = plantService.remoteControl(authToken, gatewayId, policy)

    override suspend fun myPlantsWithErrorCode(authToken: AuthToken, currentPlant: Plant?): IResultInfoWithT<Boolean> = plantService.myPlantsWithErrorCode(authToken, currentPlant)
    override suspend fun setLocation(authToken: AuthToken, gatewayId: String, location: Location): ProxyResultWithT<Unit> = plantService.setLocation(authToken, gatewayId, location)

    override suspend fun setConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        consumptionsSettings: ConsumptionsSettingsDto
    ): IResultInfoWithT<Unit> = plantService.setConsumptionsSettings(authToken, gatewayId, consumptionsSettings)

    override suspend fun getConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        policy: ICacheExpirationPolicy
    ): IResultInfoWithT<ConsumptionSettings> {
        val plant = database.plantRealm.get(gatewayId)
        if (plant != null && plant.isBsb)  {
            // This throws instead of returning a failure result. isMeteringSupported returns false
            // for the same plants, so callers can check it first to avoid the exception.
            throw IllegalArgumentException("Metering is not supported by BSB systems")
        }
        return plantService.getConsumptionsSettings(authToken, gatewayId, policy)
    }
    /**
     * A BSB plant always reports no metering. An unknown gateway or a non-BSB plant gets the
     * wrapped service's answer.
     */
    override fun isMeteringSupported(gatewayId: String): Boolean {
        val plant = database.plantRealm.get(gatewayId)
        if (plant != null && plant.isBsb)  {
            return false
        }
        return plantService.isMeteringSupported(gatewayId)
    }
}
