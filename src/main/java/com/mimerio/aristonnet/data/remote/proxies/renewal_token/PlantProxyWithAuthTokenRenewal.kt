/*
 * Adds one token-renewal retry to every call of a wrapped IPlantProxy. Each method forwards its
 * arguments to the inner proxy once. If the result's status is MethodNotAllowed, it asks the same
 * AuthToken to renew itself through the renewalService inherited from
 * ProxyWithAuthTokenRenewalBase. When renewal reports success, the call is repeated once with the
 * same arguments; in every other case the first result is returned unchanged.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.RemoteLitePlantDto
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

/**
 * Implements IPlantProxy by delegation, so callers can use it wherever the inner proxy is expected
 * without knowing about renewal.
 */
class PlantProxyWithAuthTokenRenewal(
     private val plantProxy: IPlantProxy
) : ProxyWithAuthTokenRenewalBase(), IPlantProxy {
    /**
     * For example, if the first call returns MethodNotAllowed and renewal succeeds, the caller
     * receives the second call's result, even if that result is another MethodNotAllowed. No third
     * attempt is made.
     */
    override suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<RemoteLitePlantDto>> {
         val t = plantProxy.allMy(authToken)

        // Only this exact status triggers renewal. Successes and any other error status skip it
        // and go straight to the final return.
        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
           // The same authToken instance is passed to the retry, so the repeated call sees
           // whatever state tryRenewAsync left in it.
           if(authToken.tryRenewAsync(renewalService.value))
                // If renewal returns false, the code falls through and returns the original failed
                // result instead of retrying.
                return plantProxy.allMy(authToken)
        }

        // Reached on the first result whenever no retry took place.
        return t
    }

    override suspend fun features(
        authToken: AuthToken,
        gatewayId: String,
        eagerMode: Boolean
    ): ProxyResultWithT<RemotePlantFeaturesDto> {
        // Named arguments are used here, while the retry below passes the same three values by
        // position. Both must keep the parameter order of IPlantProxy.features.
        val t =
            plantProxy.features(
                authToken = authToken,
                gatewayId = gatewayId,
                eagerMode = eagerMode
            )

        // The renew-then-retry rule matches allMy; eagerMode is resent unchanged.
        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.features(authToken, gatewayId, eagerMode)
        }

        return t
    }

    override suspend fun removePlant(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Unit> {
        // Retrying a mutating call like this is safe only because the first attempt was answered
        // with MethodNotAllowed.
        val t = plantProxy.removePlant(authToken, gatewayId)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.removePlant(authToken, gatewayId)
        }

        return t
    }

    override suspend fun gatewayInfo(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<GatewayInfoDto> {
        // Read-only query, wrapped with the same single-retry rule.
        val t = plantProxy.gatewayInfo(authToken, gatewayId)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.gatewayInfo(authToken, gatewayId)
        }

        return t
    }

    override suspend fun setConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        consumptionSettings: ConsumptionsSettingsDto
    ): ProxyResultWithT<Unit> {
        // The same consumptionSettings object is sent on both attempts.
        val t = plantProxy.setConsumptionsSettings(authToken, gatewayId, consumptionSettings)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.setConsumptionsSettings(authToken, gatewayId, consumptionSettings)
        }

        return t
    }

    override suspend fun getConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        dto: RemotePlantFeaturesDto
    ): ProxyResultWithT<ConsumptionsSettingsDto> {
         // dto is only passed through. This wrapper neither reads nor changes it between attempts.
         val t = plantProxy.getConsumptionsSettings(authToken, gatewayId, dto)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.getConsumptionsSettings(authToken, gatewayId, dto)
        }

        return t
    }

    override suspend fun reset(
        authToken: AuthToken,
        gatewayId: String,
        type: eGwResetTypeDto
    ): ProxyResultWithT<Unit> {
        // A reset is re-sent at most once, and only after a MethodNotAllowed answer followed by a
        // successful renewal.
        val t = plantProxy.reset(authToken, gatewayId, type)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.reset(authToken, gatewayId, type)
        }

        return t
    }

    override suspend fun busDevices(
        authToken: AuthToken,
        gatewayId: String,
        culture: LocaleShared
    ): ProxyResultWithT<List<BusDeviceInfoDto>> {
        // culture is forwarded unchanged to both attempts.
        val t = plantProxy.busDevices(authToken, gatewayId, culture)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.busDevices(authToken, gatewayId, culture)
        }

        return t
    }

    override suspend fun renamePlant(
        authToken: AuthToken,
        gatewayId: String,
        plantName: String
    ): ProxyResultWithT<Unit> {
        // On the retry, plantName is sent exactly as it was first given.
        val t = plantProxy.renamePlant(authToken, gatewayId, plantName)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.renamePlant(authToken, gatewayId, plantName)
        }

        return t
    }

    override suspend fun setMeasurementSystem(
        authToken: AuthToken,
        gatewayId: String,
        measurementSystem: eMeasurementSystemDto
    ): ProxyResultWithT<Unit> {
        // Same pattern: one call, an optional renewal, then at most one repeat.
        val t = plantProxy.setMeasurementSystem(authToken, gatewayId, measurementSystem)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if(authToken.tryRenewAsync(renewalService.value))
                return plantProxy.setMeasurementSystem(authToken, gatewayId, measurementSystem)
        }

        return t
    }

    override suspend fun setGmapsLocation(
        authToken: AuthToken,
        gatewayId: String,
        googleMapsData: GoogleMapsDataDto
    ): ProxyResultWithT<Unit> {
        // The googleMapsData payload is reused as-is if the call is retried.
        val t = plantProxy.setGmapsLocation(authToken, gatewayId, googleMapsData)

        if (t.statusCode == HttpStatusCode.MethodNotAllowed) {
            if (authToken.tryRenewAsync(renewalService.value))
                return plantProxy.setGmapsLocation(authToken, gatewayId, googleMapsData)
        }

        // Returns the first result when its status differs or renewal failed.
        return t
    }
}
