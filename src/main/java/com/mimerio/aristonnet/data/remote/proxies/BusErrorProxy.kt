/*
 * Fetches a gateway's bus error lists over HTTP with a Ktor client and wraps each outcome in a
 * ProxyResultWithT. Both methods follow the same path. They build a relative URL with query
 * parameters, check connectivity and prefix the base URL. They return mocked data if any exists
 * for that endpoint and GET, create the shared client on first use, and send a JSON GET carrying
 * the auth header. The status and body are then mapped to a result. Cancellation is rethrown,
 * while every other exception is logged and becomes a failed result with status 500.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.ErrorEventDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

class BusErrorProxy : ProxyBase(), IBusErrorProxy {
    override suspend fun all(
        authToken: AuthToken,
        gatewayId: String,
        locale: LocaleShared
    ): ProxyResultWithT<List<BusErrorDto>> {
        // The query string sets blockingOnly(false) in addition to the gateway id and culture, a
        // flag that history does not pass.
        val url = "v2/busErrors" +
                queryStringBuilder()
                    .gatewayId(gatewayId)
                    .blockingOnly(false)
                    .culture(locale)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                // This throw is caught by the generic Exception handler below, so the caller gets
                // a failed 500 result rather than an exception.
                throw InternetUnreachableException()
            }
            val endpoint = proxySettings.baseUrl(true) + "/" + url
            // The mock lookup runs before any client is created, so a matching mock returns
            // without touching the network or the client.
            val mockedResult: ProxyResultWithT<List<BusErrorDto>>? = getMockedData(endpoint, HttpMethod.Get)
            if (mockedResult != null) {
                return mockedResult
            }
            // The client field is created on first use and stored, so later calls on this instance
            // reuse the same client.
            if (client == null) {
                client = createHttpClient()
            }
            var httpResponse: HttpResponse? = null
            client?.let { httpClient ->
                httpResponse = httpClient.get {
                    contentType(ContentType.Application.Json) // Set descriptor to json
                    url(endpoint)

                    // The auth header is added only when the token reports it is authenticated;
                    // otherwise the request is sent without credentials.
                    authToken?.let {
                        if (it.authenticated)
                            header(authToken.httpHeader, authToken.value)
                    }
                }
                // The body is read as text first so that failure results can carry it. For
                // example, a 404 with an error page yields success false, status 404 and that
                // text. A 200 with an empty or whitespace body also fails, but keeps status 200.
                val content = httpResponse?.bodyAsText()
                return if (httpResponse == null || content == null) {
                    ProxyResultWithT<List<BusErrorDto>>(false, HttpStatusCode.InternalServerError, null)
                }
                else if (httpResponse!!.status != HttpStatusCode.OK) {
                    ProxyResultWithT<List<BusErrorDto>>(false, httpResponse!!.status, null).withResponseContent(content)
                }
                else if (content.isBlank()) {
                    ProxyResultWithT<List<BusErrorDto>>(false, httpResponse!!.status, null).withResponseContent(content)
                }
                else {
                    // Only a 200 with non-blank content reaches here, where the body is
                    // deserialized into the DTO list and marked successful.
                    val proxyResult = ProxyResultWithT<List<BusErrorDto>>(
                        result = httpResponse!!.body<List<BusErrorDto>?>(),
                        success = true,
                        statusCode = httpResponse!!.status
                    )
                    proxyResult
                }
            }
        } catch (ex: CancellationException) {
            // Cancellation is rethrown before the generic handler so that coroutine cancellation
            // still propagates to the caller.
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        // This is reached after a logged exception, or if the client is still null after creation
        // so the let block is skipped.
        return ProxyResultWithT<List<BusErrorDto>>(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun history(
        authToken: AuthToken,
        gatewayId: String,
        systemCulture: LocaleShared
    ): ProxyResultWithT<List<ErrorEventDto>> {
        // Same request as all, but the query carries only the gateway id and the culture taken
        // from systemCulture.
        val url = "v2/busErrors/history" +
                queryStringBuilder()
                    .gatewayId(gatewayId)
                    .culture(systemCulture)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val endpoint = proxySettings.baseUrl(true) + "/" + url
            val mockedResult: ProxyResultWithT<List<ErrorEventDto>>? = getMockedData(endpoint, HttpMethod.Get)
            if (mockedResult != null) {
                return mockedResult
            }
            if (client == null) {
                client = createHttpClient()
            }
            var httpResponse: HttpResponse? = null
            client?.let { httpClient ->
                httpResponse = httpClient.get {
                    contentType(ContentType.Application.Json) // Set descriptor to json
                    url(endpoint)

                    authToken?.let {
                        if (it.authenticated)
                            header(authToken.httpHeader, authToken.value)
                    }
                }
                val content = httpResponse?.bodyAsText()
                // The result mapping matches all: null response or text gives 500, a non-OK status
                // or blank body fails with the real status, and otherwise the body is parsed.
                return if (httpResponse == null || content == null) {
                    ProxyResultWithT<List<ErrorEventDto>>(false, HttpStatusCode.InternalServerError, null)
                }
                else if (httpResponse!!.status != HttpStatusCode.OK) {
                    ProxyResultWithT<List<ErrorEventDto>>(false, httpResponse!!.status, null).withResponseContent(content)
                }

                else if (content.isBlank()) {
                    ProxyResultWithT<List<ErrorEventDto>>(false, httpResponse!!.status, null).withResponseContent(content)
                }

                else {
                    val proxyResult = ProxyResultWithT<List<ErrorEventDto>>(
                        result = httpResponse!!.body<List<ErrorEventDto>?>(),
                        success = true,
                        statusCode = httpResponse!!.status
                    )
                    proxyResult
                }
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        // Shared fallback for logged exceptions, including the unreachable-internet case thrown
        // above.
        return ProxyResultWithT<List<ErrorEventDto>>(false, HttpStatusCode.InternalServerError, null)
    }
}
