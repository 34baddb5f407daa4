/*
 * Defines access to BSB holidays for one gateway and zone. One suspending call loads them under a
 * cache policy, and three plain calls answer active-holiday questions without a token.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

interface IBsbHolidayService {
    /**
     * The policy decides whether the cache is reused. Under MissingCacheExpirationPolicy an empty
     * holiday list stays cached.
     */
    suspend fun getHolidays(authToken: AuthToken, gatewayId: String, zoneNumber: Int, policy: ICacheExpirationPolicy): IResultInfoWithT<List<BsbHoliday>>
    /**
     * The nullable return, next to getActiveHoliday, lets callers test for a holiday and read it
     * in one call.
     */
    fun tryGetActiveHoliday(gatewayId : String, zoneNumber: Int) : BsbHoliday?
    fun anyActiveHoliday(gatewayId : String, zoneNumber: Int) : Boolean
    fun getActiveHoliday(gatewayId : String, zoneNumber: Int) : BsbHoliday?
}
