/*
 * Wraps another IWhePlantProxy and forwards each plant operation to it with the same arguments.
 * Whatever ProxyResultWithT the wrapped proxy returns is handed back unchanged, unless its status
 * code is MethodNotAllowed. In that case every method follows the same steps: it reads the renewal
 * service from ProxyWithAuthTokenRenewalBase, asks the caller's AuthToken to renew itself through
 * it, and only on success repeats the identical call. The class itself holds nothing but the
 * wrapped proxy, so it adds no ordering rules between its methods.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.remote.dto.FuncStepItemDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.VelisPlantDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.http.HttpStatusCode

// Calls go straight through; on MethodNotAllowed the token is renewed and the call is retried once.
class WhePlantProxyWithAuthTokenRenewal(
    private val plantProxy: IWhePlantProxy
) : ProxyWithAuthTokenRenewalBase(), IWhePlantProxy {
    /**
     * Serves as the template for every method below. There is one forwarded call, one status
     * check, one renewal attempt and at most one repeat, so the wrapped proxy is called once or
     * twice and never more.
     */
    override suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<VelisPlantDto>> {
        // Declared as var so that the result of the repeated call can replace it and be returned
        // through the same path.
        var response = plantProxy.allMy(authToken = authToken)
        // Only this exact status starts a renewal. Success and every other error status go
        // straight back to the caller.
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            // The renewal service is read only on the failure path, so calls that succeed never
            // touch it.
            val authTokenRenewalService = renewalService.value
            // Suppose the first call returns MethodNotAllowed. If renewal reports true, the caller
            // gets the second call's result, for example OK. If it reports false, the caller gets
            // the original MethodNotAllowed result.
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                // The repeat passes the same authToken instance that tryRenewAsync was called on.
                // Its result is returned whatever its status, even if it is MethodNotAllowed
                // again.
                response = plantProxy.allMy(authToken = authToken)
        }
        return response
    }

    /**
     * The gatewayId is passed unchanged to both the first call and the repeat, so both requests
     * target the same gateway.
     */
    override suspend fun gatewayInfo(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<GatewayInfoDto> {
        var response = plantProxy.gatewayInfo(authToken = authToken, gatewayId = gatewayId)
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.gatewayInfo(authToken = authToken, gatewayId = gatewayId)
        }
        return response
    }

    /**
     * The um argument is the local eMeasurementSystem model, not the DTO that setMeasurementSystem
     * takes. It is forwarded as is to both calls without conversion.
     */
    override suspend fun getFuncStepItems(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<List<FuncStepItemDto>> {
        var response = plantProxy.getFuncStepItems(
            authToken = authToken,
            gatewayId = gatewayId,
            um = um
        )
        // This uses the same trigger as allMy. A list result from a failed first call is simply
        // discarded when the repeat succeeds.
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.getFuncStepItems(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    um = um
                )
        }
        return response
    }

    /**
     * The result carries Unit, so callers learn the outcome only from its status. After a
     * successful renewal, a second removal request is sent for the same gatewayId.
     */
    override suspend fun removePlant(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.removePlant(authToken = authToken, gatewayId = gatewayId)
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.removePlant(authToken = authToken, gatewayId = gatewayId)
        }
        return response
    }

    /**
     * The measurementSystem DTO value is reused for the repeat. Both requests therefore carry the
     * same setting.
     */
    override suspend fun setMeasurementSystem(
        authToken: AuthToken,
        gatewayId: String,
        measurementSystem: eMeasurementSystemDto
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.setMeasurementSystem(
            authToken = authToken,
            gatewayId = gatewayId,
            measurementSystem = measurementSystem
        )
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.setMeasurementSystem(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    measurementSystem = measurementSystem
                )
        }
        return response
    }

    /**
     * The plantName is forwarded without any checking here. Any check on it belongs to the wrapped
     * proxy or the server.
     */
    override suspend fun renamePlant(
        authToken: AuthToken,
        gatewayId: String,
        plantName: String
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.renamePlant(
            authToken = authToken,
            gatewayId = gatewayId,
            plantName = plantName
        )
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.renamePlant(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    plantName = plantName
                )
        }
        return response
    }

    /**
     * After a renewal, the reset is sent again with the same type. The caller sees only the status
     * of the last request made.
     */
    override suspend fun reset(
        authToken: AuthToken,
        gatewayId: String,
        type: eGwResetTypeDto
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.reset(
            authToken = authToken,
            gatewayId = gatewayId,
            type = type
        )
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.reset(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    type = type
                )
        }
        return response
    }

    /**
     * This follows the same pattern as the other notification setters below. The notify flag is
     * passed unchanged to both calls.
     */
    override suspend fun setNotifyOnReadyShowersPreference(
        authToken: AuthToken,
        gatewayId: String,
        notify: Boolean
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.setNotifyOnReadyShowersPreference(
            authToken = authToken,
            gatewayId = gatewayId,
            notify = notify
        )
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.setNotifyOnReadyShowersPreference(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    notify = notify
                )
        }
        return response
    }

    /**
     * Like the ready-showers setter, this sends one boolean preference per gateway. It is repeated
     * only after a MethodNotAllowed reply and a successful renewal.
     */
    override suspend fun setNotifyOnErrorsPreference(
        authToken: AuthToken,
        gatewayId: String,
        notify: Boolean
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.setNotifyOnErrorsPreference(
            authToken = authToken,
            gatewayId = gatewayId,
            notify = notify
        )
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.setNotifyOnErrorsPreference(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    notify = notify
                )
        }
        return response
    }

    /**
     * Like the other two notification setters, the repeat carries the same notify value and
     * gatewayId as the first request.
     */
    override suspend fun setNotifyOnCondensateTankFullPreference(
        authToken: AuthToken,
        gatewayId: String,
        notify: Boolean
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.setNotifyOnCondensateTankFullPreference(
            authToken = authToken,
            gatewayId = gatewayId,
            notify = notify
        )
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.setNotifyOnCondensateTankFullPreference(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    notify = notify
                )
        }
        return response
    }

    /**
     * The same googleMapsData object is passed to both requests. The repeat therefore sends the
     * location exactly as the caller supplied it.
     */
    override suspend fun setGmapsLocation(
        authToken: AuthToken,
        gatewayId: String,
        googleMapsData: GoogleMapsDataDto
    ): ProxyResultWithT<Unit> {
        var response = plantProxy.setGmapsLocation(
            authToken = authToken,
            gatewayId = gatewayId,
            googleMapsData = googleMapsData
        )
        if (response.statusCode == HttpStatusCode.MethodNotAllowed) {
            val authTokenRenewalService = renewalService.value
            if (authToken.tryRenewAsync(renewalService = authTokenRenewalService))
                response = plantProxy.setGmapsLocation(
                    authToken = authToken,
                    gatewayId = gatewayId,
                    googleMapsData = googleMapsData
                )
        }
        // The returned result comes from the first call, or from the repeat only when both the
        // status check and the renewal passed.
        return response
    }
}
