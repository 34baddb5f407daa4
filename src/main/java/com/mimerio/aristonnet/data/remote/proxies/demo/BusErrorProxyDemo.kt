/*
 * Serves bus error lists and error history either from the wrapped IBusErrorProxy or, when
 * appState.demoMode is set, from entries built in memory. Both methods take the same path. Outside
 * demo mode they delegate. Otherwise they read the most recent stored login and ask
 * demoEnvironment whether its username is an error user. Only error users get entries and everyone
 * else gets an empty list. Demo timestamps are hour offsets from
 * DateHelper.date(DateHelper.utcNow), and each demo reply waits 100 ms before returning.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.ErrorEventDto
import com.mimerio.aristonnet.data.remote.dto.eErrorEventKindDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import kotlinx.coroutines.delay

class BusErrorProxyDemo(private val busErrorProxy: IBusErrorProxy) : ProxyDemoBase(), IBusErrorProxy {
    override suspend fun all(
        authToken: AuthToken,
        gatewayId: String,
        locale: LocaleShared
    ): ProxyResultWithT<List<BusErrorDto>> {
        // Outside demo mode all arguments go to the real proxy. The demo branch ignores authToken,
        // gatewayId and locale and uses appState.currentGatewayId instead.
        if (!appState.demoMode)
            return busErrorProxy.all(authToken, gatewayId, locale)

        val list = mutableListOf<BusErrorDto>()
        val login = database.loginRealm.tryGetMostRecent()
        // A missing login and a login without a username both become an empty string before the
        // error-user check.
        val username: String = if (login != null) login.username ?: "" else ""
        if (demoEnvironment.isErrorUser(username)) {
            list.add(BusErrorDto().apply {
                errorDescription = "Overheat"
                faultCode = "101"
                faultIndex = 0
                multiplicity = 0
                this.gatewayId = appState.currentGatewayId
                priority = 2
                // The timestamp is 8 hours after DateHelper.date(utcNow), stored as the string
                // form of that date object.
                utcTimestamp = DateHelper.addHours(DateHelper.date(DateHelper.utcNow), 8.0).toString()
                isBlocking = true
                isResettable = false
            })
        }

        delay(100)
        return ProxyResultWithT(true, 200, list)
    }

    override suspend fun history(
        authToken: AuthToken,
        gatewayId: String,
        systemCulture: LocaleShared
    ): ProxyResultWithT<List<ErrorEventDto>> {
        if (!appState.demoMode)
            return busErrorProxy.history(authToken, gatewayId, systemCulture)

        val list = mutableListOf<ErrorEventDto>()
        val login = database.loginRealm.tryGetMostRecent()
        val username: String? = login?.username ?: ""
        // The elvis above leaves username non-null, so this !! does not throw.
        if (demoEnvironment.isErrorUser(username!!)) {
            val date = DateHelper.date(DateHelper.utcNow)
            // Events are added at +8, +4, +6 and +3 hours from the same base date, so the list is
            // not in time order. Code 101 appears as blocking, then resolved, then blocking again.
            list.add(ErrorEventDto().apply {
                errorDescription = "Overheat"
                this.gatewayId = appState.currentGatewayId
                mUtcTime = DateHelper.addHours(date, 8.0)
                eventkind = eErrorEventKindDto.Blocking
                errorCode = "101"
            })
            list.add(ErrorEventDto().apply {
                errorDescription = "Error to the valve"
                this.gatewayId = appState.currentGatewayId
                mUtcTime = DateHelper.addHours(date, 4.0)
                eventkind = eErrorEventKindDto.Warning
                errorCode = "104"
            })
            list.add(ErrorEventDto().apply {
                errorDescription = "Overheat"
                this.gatewayId = appState.currentGatewayId
                mUtcTime = DateHelper.addHours(date, 6.0)
                eventkind = eErrorEventKindDto.Resolved
                errorCode = "101"
            })
            list.add(ErrorEventDto().apply {
                errorDescription = "Overheat 2"
                this.gatewayId = appState.currentGatewayId
                mUtcTime = DateHelper.addHours(date, 3.0)
                eventkind = eErrorEventKindDto.Blocking
                errorCode = "101"
            })
            // Local time is copied from UTC unchanged, so both fields hold the same value.
            list.forEach { x -> x.mLocalTime = x.mUtcTime }
        }

        delay(100)
        return ProxyResultWithT(true, 200, list)
    }
}
