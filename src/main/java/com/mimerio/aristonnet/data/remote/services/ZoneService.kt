package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IVirtualZonesVisibilityProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.VirtualZonesVisibilityDto
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper

import org.koin.core.component.inject

class ZoneService : ServiceBase(), IZoneService {
    private val virtualZoneProxy by inject<IVirtualZonesVisibilityProxy>()
    private val zoneProxy by inject<IZoneProxy>()
    private val geofencingService by inject<IGeofencingService>()

    override var zoneNames: List<String>? = null

    init {
        // Only the Atag brand initialises the proxy brand, using the enum name.
        if (appSettings.brand == eBrand.Atag) zoneProxy.brand.tryInitialize(appSettings.brand.name)
    }

    override suspend fun renameZone(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        zoneName: String,
    ): IResultInfoWithT<Unit> {
        val result = zoneProxy.renameZone(authToken, gatewayId, zoneNumber, zoneName)
        // A remote failure returns before the database is touched, so the local copy never runs
        // ahead of the server.
        if (!result.success) return ResultInfo.failureWithFailureReason(result.failureReason())

        val zone = database.zoneRealm.get(gatewayId, zoneNumber)
        // When no zone is cached for this gateway and number, the new name is not stored locally.
        zone?.name = zoneName

        database.zoneRealm.addOrUpdate(zone)

        return ResultInfo.success()
    }

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        policy: ICacheExpirationPolicy,
        requestingOperation: AsyncOperationBase,
    ): IResultInfoWithT<Unit> {
        // Retrieve the cached data.
        val cachedData = database.zoneDataRealm.tryGet(gatewayId, zoneNumber)

        // If the cached data has not expired, there is nothing to refresh.
        if (!policy.isExpiredZoneData(cachedData)) return ResultInfo.success()

        // Retrieve the updated data, caching them
        val proxyResult = zoneProxy.getData(authToken, gatewayId, zoneNumber)
        if (!proxyResult.success) return ResultInfo.failureWithFailureReason(proxyResult.failureReason())

        // A successful call with no result removes the cached row instead of keeping it.
        if (proxyResult.result != null) {
            val zoneData = coreObjMapper.map(proxyResult.result, ZoneData())

            // Add, or update the data, if the operation has not been cancelled.
            zoneData?.gatewayId = gatewayId
            // The key fields come from the arguments, not from the mapped response.
            zoneData?.zoneNumber = zoneNumber
            // The cancel check sits right before each write, so a cancelled operation leaves the
            // cache as it was.
            if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                database.zoneDataRealm.addOrUpdate(zoneData)
        } else {
            // Remove the data.
            if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() })
                database.zoneDataRealm.remove(gatewayId, zoneNumber)
        }

        return ResultInfo.success()
    }

    override suspend fun nameOptions(
        authToken: AuthToken,
        gatewayId: String,
        localeShared: LocaleShared,
    ): IResultInfoWithT<List<String>> {
        try {
            val result = zoneProxy.nameOptions(authToken, gatewayId, localeShared)
            if (result.success) {
                // zoneNames is replaced only on success and may become null, while the caller then
                // gets an empty list.
                zoneNames = result.result
                return ResultInfoWithT(true, result.result ?: listOf())
            } else
                return ResultInfoWithT(false, listOf())
        } catch (ex: Exception) {
            // Any exception is logged and reported as a failure with an empty list rather than
            // thrown.
            LoggerUtils.error("ZoneService", "Exception in nameOptions method: ${ex.message}")
            return ResultInfoWithT(false, listOf())
        }
    }

    override suspend fun getIsHidden(
        authToken: AuthToken,
        gatewayId: String,
    ): IResultInfoWithT<Unit> {
        // Retrieve the plant features, which are cached in the database.
        val features = database.plantFeaturesRealm.get(gatewayId)

        // If the plant features are available, check whether they can be used to determine whether
        // the plant does not have virtual zones.
        if (features != null) {
            // Only cached features that rule out virtual zones skip the request; without cached
            // features the server is always asked.
            if (!features.hasVirtualZones) return ResultInfo.success()
        }

        val result = virtualZoneProxy.getVisibilityStatus(authToken, gatewayId)
        if (!result.success) return ResultInfo.failureWithFailureReason(result.failureReason())

        // The map keys are zone numbers, the values tell whether the zone is visible.
        for ((k, v) in checkNotNull(result.result?.map)) {
            // Map keys arrive as strings and are parsed here; a non-numeric key throws
            // NumberFormatException, and a missing result or map throws IllegalStateException from
            // checkNotNull.
            val zone = database.zoneRealm.get(gatewayId, k.toInt())
            // The server reports visibility, so true becomes isHidden false.
            zone?.isHidden = !v
            database.zoneRealm.addOrUpdate(zone)
        }

        return ResultInfo.success()
    }

    override suspend fun setIsHidden(
        authToken: AuthToken,
        gatewayId: String,
        nextZoneToShow: Int,
        isHidden: Boolean,
    ): IResultInfoWithT<Unit> {
        // The request maps the zone number to visibility, so the flag is inverted: hiding zone 3
        // sends {3: false}.
        val requestData = VirtualZonesVisibilityDto(mapOf(nextZoneToShow to !isHidden))
        val result = virtualZoneProxy.setVisibilityStatus(authToken, gatewayId, requestData)
        if (!result.success) return ResultInfo.failureWithFailureReason(result.failureReason())

        val zone = database.zoneRealm.get(gatewayId, nextZoneToShow)
        zone?.isHidden=isHidden
        database.zoneRealm.addOrUpdate(zone)

        return ResultInfo.success()
    }

    override suspend fun enableOrDisableGeofenceDeroga(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        enabled: Boolean
    ): IResultInfoWithT<Unit> {

        // Send the message to the remote system so it updates the value of the deroga
        val result=zoneProxy.enableOrDisableGeofenceDeroga(authToken,gatewayId,zoneNumber,enabled)
        if (!result.success) return ResultInfo.failureWithFailureReason(result.failureReason())

        // Update the value in the local database
        val zone=database.zoneRealm.get(gatewayId, zoneNumber)
        zone?.geofenceDerogaEnabled=enabled
        database.zoneRealm.addOrUpdate(zone)

        // If at least one zone has deroga enabled, then we can return success
        // since we must listen to the geofencing events for that gateway
        for(z in database.zoneRealm.where(gatewayId).orEmpty())
           // The scan runs after the save above, so the zone just changed counts; with no cached
           // zones for the gateway the loop ends and unsubscribe runs.
           if(z.geofenceDerogaEnabled) return ResultInfo.success()

        // Otherwise, if no zone has deroga enabled, then we will ask to the
        // Geofencing service to unsubscribe from the notifications for that gateway.
        geofencingService.unsubscribe(gatewayId)

        return ResultInfo.success()
    }
}
