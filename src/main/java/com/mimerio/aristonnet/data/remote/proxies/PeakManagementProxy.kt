/*
 * Wraps four HTTP calls for peak management and bus errors on a gateway, and turns each into a
 * ProxyResultWithT. Each method runs the same steps. It checks connectivity, builds the URL from
 * proxySettings.baseUrl(true) and a route, and returns a mocked result if there is one. It then
 * creates the inherited client on first use, sends the request, reads the body as text and maps
 * the status to a result. The client field comes from ProxyBase and is shared across calls: the
 * first call that finds it null creates it, and later calls reuse it. GET calls treat a blank 200
 * body as failure, while POST calls treat it as success.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemPeakManagementResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPeakManagementProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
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
 * Every call here reports its outcome as a ProxyResultWithT and never rethrows, apart from coroutine
 * cancellation. A failure always
 * yields a false flag, with either the HTTP status or InternalServerError when no response was
 * obtained.
 */
class PeakManagementProxy : ProxyBase(), IPeakManagementProxy {
    /**
     * Reads the current peak-management state for one gateway. Success requires a 200 status with
     * a non-blank body that decodes into HemPeakManagementResponseDto.
     */
    override suspend fun getPeakManagementState(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HemPeakManagementResponseDto> {
        // formatMe is given gatewayId for the {0} slot, so gatewayId "G1" gives the route
        // "v2/velis/hem/peakManagement/G1".
        val route = "v2/velis/hem/peakManagement/{0}".formatMe(gatewayId)
        try {
            // The check runs before the mock lookup, so mocked data is not returned while offline.
            // The thrown exception is caught by the generic handler below, and the caller gets
            // false with InternalServerError.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The route is appended after a single slash, so the result depends on baseUrl(true)
            // having no trailing slash.
            val url = proxySettings.baseUrl(true) + "/" + route
            // A mocked response, when present, replaces the real call
            getMockedData<HemPeakManagementResponseDto>(url, HttpMethod.Get)?.let { return it }
            // Lazy creation is why client is copied into a local below: the local is smart-cast to
            // non-null for the request.
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient: HttpClient? = client
            // If createHttpClient left client null, response stays null and the next check reports
            // InternalServerError.
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // The header is added only for an authenticated token. Otherwise the request goes
                // out with no auth header.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                // execute() without a block returns a response whose body is saved in memory. That
                // is why it can be read as text below and then decoded again with body().
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            // The text is read first so it can be attached to failure results through
            // withResponseContent.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only 200 counts as success. A 201 or 204, for example, returns false with that
            // status and the raw body text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<HemPeakManagementResponseDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            // A blank 200 has nothing to decode into the response DTO, so it is reported as
            // failure with status 200.
            if (content.isBlank()) {
                return ProxyResultWithT<HemPeakManagementResponseDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            // If decoding throws, the catch below turns it into false with InternalServerError.
            return ProxyResultWithT(true, response.status, response.body<HemPeakManagementResponseDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Logs the full stack trace of any non-cancellation exception, including
            // InternetUnreachableException and decoding errors.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after an exception was logged. Every successful path returns inside the
        // try.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts the enable request to the same route that getPeakManagementState reads. The result
     * carries Unit, so only the flag and status matter to callers.
     */
    override suspend fun postPeakManagementEnabled(
        authToken: AuthToken,
        gatewayId: String,
        hemPeakManagementRequestDTO: HemPeakManagementRequestDto
    ): ProxyResultWithT<Unit> {
        val route = "v2/velis/hem/peakManagement/{0}".formatMe(gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + route
            // A mocked response, when present, replaces the real call
            getMockedData<Unit>(url, HttpMethod.Post)?.let { return it }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient: HttpClient? = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (hemPeakManagementRequestDTO != null) {
                    // The DTO is serialized as JSON by the client's content negotiation, matching
                    // the content type set above. Its toString() is also logged at info level.
                    builder.setBody<Any>(hemPeakManagementRequestDTO)
                    LoggerUtils.info("HTTP_CLIENT", hemPeakManagementRequestDTO.toString())
                }
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            // A 200 with an empty body is a success: there is no result to decode.
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(true, response.status, Unit)
            }
            // A non-blank 200 body is still decoded as Unit. If that decoding throws, the catch
            // reports false with InternalServerError even though the server answered 200.
            return ProxyResultWithT(true, response.status, response.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun editPeakManagementCapacity(
        authToken: AuthToken,
        gatewayId: String,
        hemPeakManagementRequestDTO: HemPeakManagementRequestDto
    ): ProxyResultWithT<Unit> {
        // Uses a different route from the other peak-management calls:
        // "v2/hem/peak_management/{0}", sent as a POST. For gatewayId "G1" this gives
        // "v2/hem/peak_management/G1".
        val route = "v2/hem/peak_management/{0}".formatMe(gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + route
            // A mocked response, when present, replaces the real call
            getMockedData<Unit>(url, HttpMethod.Post)?.let { return it }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient: HttpClient? = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (hemPeakManagementRequestDTO != null) {
                    builder.setBody<Any>(hemPeakManagementRequestDTO)
                    LoggerUtils.info("HTTP_CLIENT", hemPeakManagementRequestDTO.toString())
                }
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(true, response.status, Unit)
            }
            return ProxyResultWithT(true, response.status, response.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Fetches bus errors for a gateway as a list. As with the other GET call, a blank 200 body
     * counts as failure, not as an empty list.
     */
    override suspend fun getPeakManagementBusError(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<List<BusErrorDto>> {
        // gatewayId goes straight into the query string. With "G1" the URL ends in
        // "v2/busErrors?gatewayId=G1&blockingOnly=false".
        val route = "v2/busErrors?gatewayId={0}&blockingOnly=false".formatMe(gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + route
            // A mocked response, when present, replaces the real call
            getMockedData<List<BusErrorDto>>(url, HttpMethod.Get)?.let { return it }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient: HttpClient? = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<List<BusErrorDto>>(false, response.status, null)
                    .withResponseContent(content)
            }
            // A server that sends an empty body instead of "[]" therefore yields false with status
            // 200.
            if (content.isBlank()) {
                return ProxyResultWithT<List<BusErrorDto>>(false, response.status, null)
                    .withResponseContent(content)
            }
            // A JSON array of zero items, such as "[]", is not blank and decodes to an empty list
            // with a true flag.
            return ProxyResultWithT(true, response.status, response.body<List<BusErrorDto>?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
