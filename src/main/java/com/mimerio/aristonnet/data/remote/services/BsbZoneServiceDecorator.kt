/*
 * Serves zone data for BSB plants by checking the cache, fetching from a BSB proxy and writing the
 * result to the local database. Every other case goes to the wrapped IZoneService. getData decides
 * per gateway: a plant stored as non-BSB goes straight to the wrapped service. Any other gateway
 * is checked against the cache policy, fetched from the BSB proxy, and stored as one zone record
 * plus its holidays. The remaining methods forward unchanged, and nameOptions also keeps its
 * result in zoneNames.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import org.koin.core.component.inject

class BsbZoneServiceDecorator(private var zoneService: IZoneService) : ServiceBase(), IZoneService {

    /**
     * Holds the list from the most recent nameOptions call, and stays null until that method runs.
     */
    override var zoneNames: List<String>? = null

    /**
     * Koin resolves the BSB proxy only when value is first read, so the forwarding methods never
     * create it.
     */
    private val mBsbZoneProxyLazy: Lazy<IBsbZoneProxy> by lazy { inject() }

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        policy: ICacheExpirationPolicy,
        requestingOperation: AsyncOperationBase
    ): IResultInfoWithT<Unit> {
        // Non-BSB plants are handled by the wrapped service
        val plant = database.plantRealm.get(gatewayId)
        // A gateway with no stored plant is not forwarded, so it takes the BSB path below.
        if (plant != null && !plant.isBsb) {
            return zoneService.getData(
                authToken,
                gatewayId,
                zoneNumber,
                policy, requestingOperation
            )
        }

        val existingRealm = database.bsbZoneDataRealm.get(gatewayId, zoneNumber)
        // A cached record the policy still accepts ends the call with success and no network
        // request.
        if (!policy.isExpiredBsbZoneData(existingRealm)) return ResultInfo.success()

        val proxiedResult = mBsbZoneProxyLazy.value.getData(authToken, gatewayId, zoneNumber)
        // The proxy's failure reason is passed on, and the database is left untouched.
        if (!proxiedResult.success) return ResultInfo.failureWithFailureReason(proxiedResult.failureReason())

        if (proxiedResult.result != null) {
            val dataRealm = coreObjMapper
                .map(source = proxiedResult.result!!, destination = BsbZoneData())
                ?.apply {
                    // The mapper fills only the payload, so the key fields come from the call
                    // arguments.
                    this.gatewayId = gatewayId
                    this.zoneNumber = zoneNumber
                }

            // Database writes happen only while the requesting operation has not been cancelled.
            if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() }) {
                database.bsbZoneDataRealm.addOrUpdate(dataRealm)
                // Clearing the zone's holidays before the loop below means holidays dropped on the
                // server disappear locally instead of lingering.
                database.bsbHolidayRealm.removeWhere(gatewayId, dataRealm?.zoneNumber)
            }

            proxiedResult.result?.holidays?.map {
                coreObjMapper.map(it, BsbHoliday())?.apply {
                    this.gatewayId = gatewayId
                    this.zoneNumber = dataRealm!!.zoneNumber
                }
            }?.forEach {
                // Cancellation is checked again before each holiday, so a cancel requested partway
                // through stops the remaining writes.
                if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() }) {
                    database.bsbHolidayRealm.addOrUpdate(it)
                }
            }
        } else if (with(AsyncOperationHelper) { requestingOperation.cancelNotRequested() }) {
            database.bsbZoneDataRealm.remove(BsbZoneData.makeKey(gatewayId, zoneNumber))
            database.bsbHolidayRealm.removeWhere(gatewayId, zoneNumber)
        }

        return ResultInfo.success()
    }

    override suspend fun nameOptions(
        authToken: AuthToken,
        gatewayId: String,
        localeShared: LocaleShared
    ): IResultInfoWithT<List<String>> {
        val options = zoneService.nameOptions(authToken, gatewayId, localeShared)
        // Caches the returned result, then passes the whole outcome back unchanged.
        zoneNames = options.result
        return options
    }

    override suspend fun getIsHidden(
        authToken: AuthToken,
        gatewayId: String
    ): IResultInfoWithT<Unit> {
        return zoneService.getIsHidden(authToken, gatewayId)
    }

    override suspend fun setIsHidden(
        authToken: AuthToken,
        gatewayId: String,
        nextZoneToShow: Int,
        isHidden: Boolean
    ): IResultInfoWithT<Unit> {
        return zoneService.setIsHidden(authToken, gatewayId, nextZoneToShow, isHidden)
    }

    override suspend fun enableOrDisableGeofenceDeroga(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        enabled: Boolean
    ): IResultInfoWithT<Unit> {
        return zoneService.enableOrDisableGeofenceDeroga(authToken, gatewayId, zoneNumber, enabled)
    }

    override suspend fun renameZone(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        zoneName: String
    ): IResultInfoWithT<Unit> {
        return zoneService.renameZone(authToken, gatewayId, zoneNumber, zoneName)
    }
}
