/*
 * Every zone call runs through the same three steps: forward to the wrapped proxy, check the
 * status of its ProxyResultWithT, and only on 405 ask the token to renew itself through
 * renewalService from ProxyWithAuthTokenRenewalBase before forwarding the same arguments a second
 * time. The wrapped proxy is the only state held here, and the AuthToken passed by the caller is
 * the object that gets renewed. A failed renewal hands back the first 405 result. A retry result
 * is returned whatever its status, so each method makes at most two calls and one renewal attempt.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.dto.DerogaDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDataDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode
import kotlinx.datetime.LocalDateTime

/**
 * Wraps a zone proxy: when a call answers with 405 Method Not Allowed, the auth token
 * is renewed and, if that succeeds, the call is made once more.
 */
internal class ZoneProxyWithAuthTokenRenewal(private val zoneProxy: IZoneProxy) : ProxyWithAuthTokenRenewalBase(), IZoneProxy {

    /**
     * The wrapper holds no brand of its own; reading or setting it goes to the wrapped proxy's
     * SettableOnce, so both share one value.
     */
    override val brand: SettableOnce<String> get() = zoneProxy.brand

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int
    ): ProxyResultWithT<ZoneDataDto> {
        val t = zoneProxy.getData(authToken, gatewayId, zoneNumber)
        // Any status but 405 returns at once, so a 200, 401 or 500 from the first call comes back
        // untouched and never triggers renewal.
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        // If renewal reports false, the caller gets the original 405 result rather than a renewal
        // error.
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        // The same authToken instance is passed again, so the retry sees the renewed token only
        // through that object; a second 405 is returned as is, with no further renewal.
        return zoneProxy.getData(authToken, gatewayId, zoneNumber)
    }

    override suspend fun setTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto,
    ): ProxyResultWithT<Unit> {
        // Both new and old temperatures go to the retry unchanged, so the inner proxy receives
        // exactly what it got on the first attempt.
        val t = zoneProxy.setTemperatures(authToken, gatewayId, zoneNumber, newTemperatures, oldTemperatures)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.setTemperatures(authToken, gatewayId, zoneNumber, newTemperatures, oldTemperatures)
    }

    override suspend fun setMode(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newMode: eZoneMode,
        oldMode: eZoneMode
    ): ProxyResultWithT<Unit> {
        // The mode change is sent at most twice, and both sends carry the same newMode and
        // oldMode.
        val t = zoneProxy.setMode(authToken, gatewayId, zoneNumber, newMode, oldMode)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.setMode(authToken, gatewayId, zoneNumber, newMode, oldMode)
    }

    override suspend fun nameOptions(
        authToken: AuthToken,
        gatewayId: String,
        locale: LocaleShared
    ): ProxyResultWithT<List<String>> {
        // This call has no zone number, and the locale is forwarded on both attempts.
        val t = zoneProxy.nameOptions(authToken, gatewayId, locale)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.nameOptions(authToken, gatewayId, locale)
    }

    override suspend fun setDeroga(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newDeroga: DerogaDto,
        oldDeroga: DerogaDto
    ): ProxyResultWithT<Unit> {
        val t = zoneProxy.setDeroga(authToken, gatewayId, zoneNumber, newDeroga, oldDeroga)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.setDeroga(authToken, gatewayId, zoneNumber, newDeroga, oldDeroga)
    }

    override suspend fun setPilot(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        on: Boolean
    ): ProxyResultWithT<Unit> {
        // The on flag is passed through untouched, and this wrapper adds no check on it.
        val t = zoneProxy.setPilot(authToken, gatewayId, zoneNumber, on)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.setPilot(authToken, gatewayId, zoneNumber, on)
    }

    override suspend fun renameZone(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        zoneName: String
    ): ProxyResultWithT<Unit> {
        // The zone name is not checked here, so an empty or unchanged name goes to the inner proxy
        // as given.
        val t = zoneProxy.renameZone(authToken, gatewayId, zoneNumber, zoneName)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.renameZone(authToken, gatewayId, zoneNumber, zoneName)
    }

    override suspend fun enableOrDisableGeofenceDeroga(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        enabled: Boolean
    ): ProxyResultWithT<Unit> {
        val t = zoneProxy.enableOrDisableGeofenceDeroga(authToken, gatewayId, zoneNumber, enabled)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.enableOrDisableGeofenceDeroga(authToken, gatewayId, zoneNumber, enabled)
    }

    override suspend fun setFireplace(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newExpiresOn: LocalDateTime?,
        oldExpiresOn: LocalDateTime?
    ): ProxyResultWithT<Unit> {
        // Null expiry times are forwarded as they are on both attempts, and this wrapper does not
        // inspect them.
        val t = zoneProxy.setFireplace(authToken, gatewayId, zoneNumber, newExpiresOn, oldExpiresOn)
        if (t.statusCode != HttpStatusCode.MethodNotAllowed) return t
        if (!authToken.tryRenewAsync(renewalService.value)) return t

        return zoneProxy.setFireplace(authToken, gatewayId, zoneNumber, newExpiresOn, oldExpiresOn)
    }
}
