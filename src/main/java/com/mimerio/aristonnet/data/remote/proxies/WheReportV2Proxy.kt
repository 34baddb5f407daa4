/*
 * Fetches energy-consumption sequences for a plant from a remote report service and sends a report
 * reset. Every request follows the same path: check connectivity, build the URL from
 * proxySettings.baseUrl(true), return mocked data if there is any, create the shared client if
 * needed, send JSON with the auth header, then map the response into a ProxyResultWithT.
 * consKwhSequences is the entry point for reads. It chooses between one combined request and one
 * request per usage, and collects the results in a single ProxyResultWithT.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheReportProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

class WheReportV2Proxy : ProxyBase(), IWheReportProxy {
    /**
     * In these path templates, {0} is the plant id and {1} is the usage value passed to formatMe.
     */
    object Urls {
        val REPORT_VELIS_V2_GENERIC = "v2/remote/reports/{0}/consSequencesApi8?usages={1}"
        val REPORT_VELIS_V2_RESISTOR = "v2/remote/reports/{0}/consSequencesApi8?usages=DhwResistorElec"
        val REPORT_VELIS_V2_PUMP = "v2/remote/reports/{0}/consSequencesApi8?usages=DhwHeatingPumpElec"

        val REPORT_VELIS_V2 = "v2/remote/reports/{0}/consSequencesApi8?usages={1}"

        val REPORT_VELIS_V2_OLD = "v2/velis/reports/{0}{1}"
    }

    /**
     * Requests every usage in a single call by appending the usage filter built by
     * queryStringBuilder to the plant's report path.
     */
    private suspend fun _consKwhSequences(
        authToken: AuthToken?,
        plantId: String,
        usageList: List<eEnergyUsageDto>
    ): ProxyResultWithT<List<SequenceDto>> {
        // the usage filter is appended to the report path as query string
        val qsb = queryStringBuilder()
        val usage_query = qsb.energyUsages(usageList)

        val query = formatMe("v2/velis/reports/{0}", plantId) + usage_query
        return try {
            // Throwing here skips the request; the catch blocks below turn the exception into the
            // returned result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val urlQuery = proxySettings.baseUrl(true) + "/" + query
            // Mocked data is checked before the client exists, so a mocked URL never creates a
            // client or touches the network.
            val mockedData = getMockedData<List<SequenceDto>>(urlQuery, HttpMethod.Get)
            if (null != mockedData) {
                return mockedData
            }
            // The client is shared with the other calls and is built lazily on the first real
            // request, then reused.
            if (null == client) {
                client = createHttpClient()
            }
            val response = client?.get(urlQuery) {
                contentType(ContentType.Application.Json)
                // The header is sent only when the token reports itself authenticated; a null
                // token sends no auth header.
                authToken?.let {
                    if (it.authenticated) {
                        header(it.httpHeader, it.value)
                    }
                }
            }
            val responseContent = response?.bodyAsText()
            // A missing response or body becomes a failure with InternalServerError. A non-200
            // status becomes a failure carrying that status and the raw text. A 200 with a blank
            // body is also a failure. Only a 200 with content is deserialized into the list.
            if (null == response || null == responseContent) ProxyResultWithT<List<SequenceDto>>(
                false,
                HttpStatusCode.InternalServerError,
                null
            )
            else if (response.status != HttpStatusCode.OK) ProxyResultWithT<List<SequenceDto>>(
                false,
                response.status,
                null
            ).withResponseContent(responseContent)
            else if (responseContent.isBlank()) ProxyResultWithT<List<SequenceDto>>(
                false,
                response.status,
                null
            ).withResponseContent(responseContent)
            else ProxyResultWithT(true, response.status, response.body<List<SequenceDto>?>())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // reported as a failed result.
            throw e
        } catch (e: Exception) {
            // Every other exception from the try block is logged with its stack trace and reported
            // as an InternalServerError failure.
            LoggerUtils.error(
                "KtorApi",
                "Exception in executePost ${e.stackTraceToString()}"
            )
            ProxyResultWithT<List<SequenceDto>>(
                false,
                HttpStatusCode.InternalServerError,
                null
            )
        }
    }

    /**
     * Requests a single usage. Only the pump and resistor usages have their own URL with the usage
     * fixed in the path; every other usage is substituted into the generic template.
     */
    private suspend fun _consKwhSequencesApi8(
        authToken: AuthToken?,
        plantId: String,
        usage: eEnergyUsageDto
    ): ProxyResultWithT<List<SequenceDto>> {
        // lookup specialist URLS
        val query = when (usage) {
            // For example, plant "P1" with DhwHeatingPumpElec requests
            // "v2/remote/reports/P1/consSequencesApi8?usages=DhwHeatingPumpElec".
            eEnergyUsageDto.DhwHeatingPumpElec -> formatMe(Urls.REPORT_VELIS_V2_PUMP, plantId)
            eEnergyUsageDto.DhwResistorElec -> formatMe(Urls.REPORT_VELIS_V2_RESISTOR, plantId)
            else -> formatMe(Urls.REPORT_VELIS_V2, plantId, usage)
        }
        return try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val urlQuery = proxySettings.baseUrl(true) + "/" + query
            val mockedData = getMockedData<List<SequenceDto>>(urlQuery, HttpMethod.Get)
            if (null != mockedData) {
                return mockedData
            }
            if (null == client) {
                client = createHttpClient()
            }
            val response = client?.get(urlQuery) {
                contentType(ContentType.Application.Json)
                authToken?.let {
                    if (it.authenticated) {
                        header(it.httpHeader, it.value)
                    }
                }
            }
            val responseContent = response?.bodyAsText()
            // This maps the response with the same rules as the combined request: only a 200 with
            // a non-blank body yields success.
            if (null == response || null == responseContent) ProxyResultWithT<List<SequenceDto>>(
                false,
                HttpStatusCode.InternalServerError,
                null
            )
            else if (response.status != HttpStatusCode.OK) ProxyResultWithT<List<SequenceDto>>(
                false,
                response.status,
                null
            ).withResponseContent(responseContent)
            else if (responseContent.isBlank()) ProxyResultWithT<List<SequenceDto>>(
                false,
                response.status,
                null
            ).withResponseContent(responseContent)
            else {
                ProxyResultWithT(true, response.status, response.body<List<SequenceDto>?>())
            }

        } catch (e: CancellationException) {
            // Rethrown for the same reason as in the combined request, so callers can cancel the
            // coroutine.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
            ProxyResultWithT<List<SequenceDto>>(
                false,
                HttpStatusCode.InternalServerError,
                null
            )
        }
    }

    /**
     * gatewayId is passed through as the plant id used in the report URLs.
     */
    override suspend fun consKwhSequences(
        authToken: AuthToken,
        gatewayId: String,
        usages: List<eEnergyUsageDto>,
        usageApi8: Boolean
    ): ProxyResultWithT<List<SequenceDto>> {
        // Starts from a default-constructed result; with usageApi8 set and an empty usages list,
        // no request is sent and this default is returned.
        var ret = ProxyResultWithT<List<SequenceDto>>()
        // Sends one request per usage, in list order, and passes each result to append. For
        // example, [DhwHeatingPumpElec, DhwResistorElec] sends two GETs, first to the pump URL and
        // then to the resistor URL.
        if (usageApi8) {
            usages.forEach { usage ->
                ret.append(_consKwhSequencesApi8(authToken, gatewayId, usage))
            }
        } else {
            // Sends one request carrying every usage in its query string.
            ret.append(_consKwhSequences(authToken, gatewayId, usages))
        }
        return ret
    }

    /**
     * Sends a POST with no body to the plant's reset path and uses the same connectivity, mock,
     * client and auth steps as the reads.
     */
    override suspend fun reset(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        val query = formatMe("v2/velis/reports/{0}/reset", gatewayId)
        return try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val urlQuery = proxySettings.baseUrl(true) + "/" + query
            // Mocked data is looked up for POST here, so a GET mock for the same URL does not
            // match.
            val mockedData = getMockedData<Unit>(urlQuery, HttpMethod.Post)
            if (null != mockedData) {
                return mockedData
            }
            if (null == client) {
                client = createHttpClient()
            }
            val response = client?.post(urlQuery) {
                contentType(ContentType.Application.Json)
                authToken?.let {
                    if (it.authenticated) {
                        header(it.httpHeader, it.value)
                    }
                }
            }
            val responseContent = response?.bodyAsText()
            if (null == response || null == responseContent) {
                ProxyResultWithT<Unit>(false, HttpStatusCode.InternalServerError, null)
            } else if (response.status != HttpStatusCode.OK) {
                ProxyResultWithT<Unit>(
                    false,
                    response.status,
                    null
                ).withResponseContent(responseContent)
            } else if (responseContent.isBlank()) {
                // A 200 response with a blank body is reported as a failure, the same rule the
                // reads use.
                ProxyResultWithT<Unit>(
                    false,
                    response.status,
                    null
                ).withResponseContent(responseContent)
            } else {
                // Reached only when the 200 response has non-blank content; the body is read as
                // Unit and wrapped as a success.
                val bodyResult = response.body<Unit?>()
                ProxyResultWithT(true, response.status, bodyResult)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any non-cancellation exception, including one thrown when connectivity is
            // unavailable, ends up as an InternalServerError failure.
            LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
            ProxyResultWithT<Unit>(false, HttpStatusCode.InternalServerError, null)
        }
    }
}
