/*
 * Wraps another holiday proxy and adds one token renewal and retry to each call. Each method
 * forwards to the wrapped proxy and checks the status code. On MethodNotAllowed it asks the
 * inherited renewalService to renew the token, then repeats the call once.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.dto.BsbHolidayDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbHolidayProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

class BsbHolidayProxyWithAuthTokenRenewal(
    private val holidayProxy: IBsbHolidayProxy
) : ProxyWithAuthTokenRenewalBase(),
    IBsbHolidayProxy {
    override suspend fun getHolidays(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int
    ): ProxyResultWithT<List<BsbHolidayDto>> {
        val response = holidayProxy.getHolidays(authToken, gatewayId, zoneNum)

        // Only MethodNotAllowed leads to renewal; any other status, success included, goes back to
        // the caller unchanged.
        if (response.statusCode != HttpStatusCode.MethodNotAllowed)
            return response

        // If renewal fails, the caller gets the first MethodNotAllowed response.
        if (!authToken.tryRenewAsync(renewalService.value))
            return response

        // The same authToken object is passed again, and this second response is returned whatever
        // its status, so there is no loop.
        return holidayProxy.getHolidays(authToken, gatewayId, zoneNum)
    }

    override suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int,
        newValue: BsbHolidayDto,
        oldValue: BsbHolidayDto,
        prevZoneData: BsbZoneData
    ): ProxyResultWithT<Unit> {
        val response = holidayProxy.setHoliday(authToken, gatewayId, zoneNum, newValue, oldValue, prevZoneData)
        if (response.statusCode != HttpStatusCode.MethodNotAllowed)
            return response

        if (!authToken.tryRenewAsync(renewalService.value))
            return response

        // The retry resends every original argument at most once, just as getHolidays does.
        return holidayProxy.setHoliday(authToken, gatewayId, zoneNum, newValue, oldValue, prevZoneData)
    }
}
