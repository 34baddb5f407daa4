/*
 * Fetches and resets energy reports for a gateway over HTTP. Each public method builds an endpoint
 * path from the gatewayId and hands it to executeRequest. That helper checks connectivity, returns
 * mocked data when some exists, and otherwise creates the shared client on first use and sends the
 * request. It then wraps the success flag, the HTTP status and the decoded body in a
 * ProxyResultWithT. Network failures and decoding exceptions become failed results with
 * InternalServerError rather than thrown errors.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CO2ReportDto
import com.mimerio.aristonnet.data.remote.dto.EnergiesByUsageDto
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyAccountPeriodDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxyContext
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.data.remote.getMockedData

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * Relies on connectivityChecker, proxySettings and the mutable client field, which it reads and
 * lazily assigns in executeRequest.
 */
class ReportProxy: ProxyBase(), IReportProxy {

    override suspend fun prodKwhSequences(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<List<SequenceDto>> {
        // The gatewayId is inserted into the path template; the path gets no query string and no
        // request body.
        val path = formatMe("v2/remote/reports/{0}/prodSequencesApi8", gatewayId)
        return this.executeRequest((authToken), path, HttpMethod.Get)
    }

    override suspend fun consKwhSequences(
        authToken: AuthToken,
        gatewayId: String,
        usages: List<eEnergyUsageDto>,
        context: IReportProxyContext
    ): ProxyResultWithT<List<SequenceDto>> {
        // The query string is appended right after the formatted path, so the path template itself
        // must contain no "?".
        val queryParams = queryStringBuilder().energyUsages(usages).hasSlp(context.hasSlp)
        val path = formatMe("v2/remote/reports/{0}/consSequencesApi8", gatewayId) + queryParams
        return this.executeRequest((authToken), path, HttpMethod.Get)
    }

    override suspend fun CO2Report(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<CO2ReportDto> {
        val path = formatMe("v2/remote/reports/{0}/co2Report", gatewayId)
        return this.executeRequest((authToken), path, HttpMethod.Get)
    }

    override suspend fun energyAccount(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Map<eEnergyAccountPeriodDto, List<EnergiesByUsageDto>>> {
        val path = formatMe("v2/remote/reports/{0}/energyAccount", gatewayId)
        return this.executeRequest((authToken), path, HttpMethod.Get)
    }

    override suspend fun reset(
        authToken: AuthToken,
        gatewayId: String,
    ): ProxyResultWithT<Boolean> {
        val path = formatMe("v2/remote/reports/{0}/reset", gatewayId)
        // Sends a POST with no body; the Boolean result is whatever the server's JSON decodes to.
        return this.executeRequest((authToken), path, HttpMethod.Post)
    }

    override suspend fun dailyRoomTemp(authToken: AuthToken, gatewayId: String): ProxyResultWithT<List<Double>> {
        val path = formatMe("v2/remote/reports/{0}/dailyRoomTemp", gatewayId)
        return this.executeRequest((authToken), path, HttpMethod.Get)
    }

    override suspend fun resetVelis(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        // Unlike the other methods, this one uses the velis route prefix instead of remote.
        val path = formatMe("v2/velis/reports/{0}/reset", gatewayId)
        return this.executeRequest((authToken), path, HttpMethod.Post)
    }

    // Checks connectivity, returns mocked data when available, otherwise sends the request and decodes the body.
    private suspend inline fun <reified T> executeRequest(
        authToken: AuthToken?,
        path: String,
        method: HttpMethod
    ): ProxyResultWithT<T> {
        try {
            // Checks reachability before anything else, including the mocked-data lookup; the
            // thrown exception is caught below and yields an InternalServerError result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The path is joined to the base URL with a single "/", so paths here start without a
            // slash.
            val url = proxySettings.baseUrl(true) + "/" + path
            @Suppress("UNCHECKED_CAST")
            val mockedData = getMockedData<T>(url, method) as ProxyResultWithT<T>?
            if (mockedData != null) {
                return mockedData
            }
            // The client is created only on first need and then kept in the field for later calls.
            if (client == null) {
                client = createHttpClient()
            }
            // Copying the field into a local value lets it be smart-cast to non-null inside the
            // branch.
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // The auth header is added only for an authenticated token; otherwise the request
                // goes out without it.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = method
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val content = response?.bodyAsText()
            // A missing client or response is reported as InternalServerError, not as the real
            // status.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200 counts as failure, including other 2xx codes, and the raw
            // body is kept for the caller.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            // An OK status with a blank body is also a failure, because there is nothing to decode
            // into T.
            if (content.isBlank()) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            return ProxyResultWithT(true, response.status, response.body<T?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Other exceptions are only logged, and execution falls through to the generic failure
            // result.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
