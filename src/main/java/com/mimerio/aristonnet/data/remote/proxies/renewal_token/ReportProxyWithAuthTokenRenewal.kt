/*
 * Adds token renewal to every report call by decorating another IReportProxy. Each method calls
 * the inner proxy and checks the status code of the result. A MethodNotAllowed status makes it ask
 * the token to renew through renewalService from the base class, and a successful renewal triggers
 * one identical second call. Results with any other status are returned as they came. The seven
 * methods all follow this same flow and share no state beyond the wrapped proxy and the inherited
 * renewal service.
 */
package com.mimerio.aristonnet.data.remote.proxies.renewal_token

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CO2ReportDto
import com.mimerio.aristonnet.data.remote.dto.EnergiesByUsageDto
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyAccountPeriodDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxyContext
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode

// Wraps a report proxy: on MethodNotAllowed it renews the auth token and, if renewed, retries the call once.
class ReportProxyWithAuthTokenRenewal : ProxyWithAuthTokenRenewalBase, IReportProxy {

    /**
     * The proxy that makes the real requests; each method here calls it once, or twice when
     * renewal succeeds.
     */
    private val reportProxy : IReportProxy
    constructor(reportProxy : IReportProxy) {
        this.reportProxy = reportProxy
    }

    override suspend fun prodKwhSequences(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<List<SequenceDto>> {
        // The retry below passes this same authToken object, so it can only succeed if
        // tryRenewAsync updates that object in place.
        var proxyResult = reportProxy.prodKwhSequences(authToken, gatewayId)
        // Only MethodNotAllowed is handled; success and every other error status fall through and
        // are returned unchanged.
        when(proxyResult.statusCode)
        {
            HttpStatusCode.MethodNotAllowed -> {
                // If renewal reports false, the first MethodNotAllowed result is what the caller
                // gets, with no second request.
                if(authToken.tryRenewAsync(renewalService.value))
                    // The retry result replaces the first one even if it fails again; there is no
                    // loop, so at most two requests are sent.
                    proxyResult = reportProxy.prodKwhSequences(authToken, gatewayId)
            }
        }

        return proxyResult
    }

    override suspend fun consKwhSequences(
        authToken: AuthToken,
        gatewayId: String,
        usages: List<eEnergyUsageDto>,
        context: IReportProxyContext
    ): ProxyResultWithT<List<SequenceDto>> {
        // usages and context are forwarded unchanged to both attempts, so the retry repeats
        // exactly the same query.
        var proxyResult = reportProxy.consKwhSequences(authToken, gatewayId,usages,context)
        when(proxyResult.statusCode)
        {
            HttpStatusCode.MethodNotAllowed -> {
                if(authToken.tryRenewAsync(renewalService.value))
                    proxyResult = reportProxy.consKwhSequences(authToken, gatewayId,usages,context)
            }
        }

        return proxyResult
    }

    override suspend fun CO2Report(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<CO2ReportDto> {
        var proxyResult = reportProxy.CO2Report(authToken, gatewayId)
        when(proxyResult.statusCode)
        {
            HttpStatusCode.MethodNotAllowed -> {
                if(authToken.tryRenewAsync(renewalService.value))
                    proxyResult = reportProxy.CO2Report(authToken, gatewayId)
            }
        }

        return proxyResult
    }

    override suspend fun energyAccount(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Map<eEnergyAccountPeriodDto, List<EnergiesByUsageDto>>> {
        var proxyResult = reportProxy.energyAccount(authToken, gatewayId)
        when(proxyResult.statusCode)
        {
            HttpStatusCode.MethodNotAllowed -> {
                if(authToken.tryRenewAsync(renewalService.value))
                    proxyResult = reportProxy.energyAccount(authToken, gatewayId)
            }
        }

        return proxyResult
    }

    override suspend fun reset(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Boolean> {
        // A reset that the server rejected with MethodNotAllowed is sent a second time after
        // renewal, so the reset request can reach the server twice.
        var proxyResult = reportProxy.reset(authToken, gatewayId)
        when(proxyResult.statusCode)
        {
            HttpStatusCode.MethodNotAllowed -> {
                if(authToken.tryRenewAsync(renewalService.value))
                    proxyResult = reportProxy.reset(authToken, gatewayId)
            }
        }

        return proxyResult
    }

    override suspend fun dailyRoomTemp(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<List<Double>> {
        var proxyResult = reportProxy.dailyRoomTemp(authToken, gatewayId)
        when(proxyResult.statusCode)
        {
            HttpStatusCode.MethodNotAllowed -> {
                if(authToken.tryRenewAsync(renewalService.value))
                    proxyResult = reportProxy.dailyRoomTemp(authToken, gatewayId)
            }
        }

        return proxyResult
    }

    override suspend fun resetVelis(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Unit> {
        // Same single renew-and-retry flow; with a Unit payload the status code alone tells the
        // caller whether it worked.
        var proxyResult = reportProxy.resetVelis(authToken, gatewayId)
        when(proxyResult.statusCode)
        {
            HttpStatusCode.MethodNotAllowed -> {
                if(authToken.tryRenewAsync(renewalService.value))
                    proxyResult = reportProxy.resetVelis(authToken, gatewayId)
            }
        }

        return proxyResult
    }
}
