/*
 * Finds a zone's active holiday in the local database, and loads a zone's holiday list from cache
 * or from a remote proxy. The other two active-holiday lookups both go through
 * tryGetActiveHoliday. getHolidays asks the cache policy first. Once the cache has expired, it
 * fetches from the proxy, clears the zone's cached rows and stores the mapped results.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbHolidayProxy
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo

import org.koin.core.component.inject

class BsbHolidayService : ServiceBase(), IBsbHolidayService {
    private val bsbHolidayProxy: IBsbHolidayProxy by inject()
    override fun tryGetActiveHoliday(gatewayId: String, zoneNumber: Int): BsbHoliday? {
        // Whether a holiday is active is judged by the plant's local time, and the default local
        // date time is used when no plant is stored for this gateway.
        val localTime = database.plantRealm.get(gatewayId)?.localTime(DateHelper.utcNow)
        return database.bsbHolidayRealm.tryGetActiveHoliday(gatewayId, zoneNumber, localTime ?: DateHelper.defaultLocalDateTime)
    }

    override fun anyActiveHoliday(gatewayId: String, zoneNumber: Int): Boolean =
        tryGetActiveHoliday(gatewayId, zoneNumber) != null

    /**
     * Throws NullPointerException when no holiday is active, where tryGetActiveHoliday returns
     * null.
     */
    override fun getActiveHoliday(gatewayId: String, zoneNumber: Int): BsbHoliday? =
        tryGetActiveHoliday(gatewayId, zoneNumber)!!

    override suspend fun getHolidays(authToken: AuthToken, gatewayId: String, zoneNumber: Int, policy: ICacheExpirationPolicy): IResultInfoWithT<List<BsbHoliday>> {
        // Serve the cached holidays while the cache policy still considers them fresh
        val cachedHolidays = database.bsbHolidayRealm.where(gatewayId, zoneNumber)
        if (!policy.isExpiredBbsHoliday(cachedHolidays))
            // A null cache result is returned as an empty list.
            return ResultInfo.success(cachedHolidays ?: emptyList())
        val response = bsbHolidayProxy.getHolidays(authToken, gatewayId, zoneNumber)
        if (!response.success)
            // On failure the cached rows are left untouched.
            return ResultInfo.failureWithResult()
        // Replace the cached holidays of this zone with the fetched ones
        database.bsbHolidayRealm.removeWhere(gatewayId, zoneNumber)
        val holidays = response.result!!.map {coreObjMapper.map(it, BsbHoliday())!!}
        holidays.forEach {
            // Tagging each holiday with gateway and zone lets the removeWhere call on the next
            // refresh find and replace it.
            it.gatewayId = gatewayId
            it.zoneNumber = zoneNumber
            database.bsbHolidayRealm.addOrUpdate(it)
        }
        return ResultInfo.success(holidays)
    }
}
