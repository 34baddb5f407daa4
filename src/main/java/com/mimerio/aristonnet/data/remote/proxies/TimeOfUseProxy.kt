/*
 * Wraps four time-of-use calls for one gateway: read and write the "enabled" setting, and read and
 * write tariffs. Each call returns a ProxyResultWithT. Every method runs the same sequence: check
 * connectivity, build the full URL from proxySettings.baseUrl(true) plus a path holding the
 * gateway id, and return mocked data if there is any. Otherwise it creates the inherited client on
 * first use, executes the request, and maps status and body to a result. Any exception is logged
 * and becomes a failed result with InternalServerError, including the deliberate
 * unreachable-network one.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.ApiResponseDtoOfT
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemTouEnabledResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

class TimeOfUseProxy: ProxyBase(), ITimeOfUseProxy {

    /**
     * Sends a GET to the enabled path and deserializes the body as HemTouEnabledResponseDto.
     * Success needs both a 200 status and a non-blank body, so an empty 200 is a failure here,
     * unlike the two POST methods.
     */
    override suspend fun getEnabled(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HemTouEnabledResponseDto> {
        // The gatewayId argument fills the {0} placeholder. The same path is reused by
        // postCheckPlan with POST.
        val path = formatMe("v2/velis/hem/tou/{0}/enabled", gatewayId)
        try {
            // The exception is thrown rather than returned, so the offline case goes through the
            // catch below. It is logged, and the caller sees InternalServerError rather than a
            // distinct status.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + path
            // The mock lookup is keyed by the full URL and the HTTP method. It runs before any
            // client exists, so a mocked call never creates a client.
            val mockedData: ProxyResultWithT<HemTouEnabledResponseDto>? = getMockedData(fullUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created on first use and kept in the instance property. Later calls on
            // this instance reuse it, whichever method ran first.
            if (client == null) {
                client = createHttpClient()
            }
            // The mutable property is copied into a local so that the null check below applies to
            // a value that cannot change between check and use.
            val httpClient = client
            // If client creation yielded null, no request is sent and the response stays null. The
            // check below turns that into InternalServerError.
            val response = if (httpClient != null) {
                HttpStatement(HttpRequestBuilder().apply {
                    url(fullUrl)
                    contentType(ContentType.Application.Json)
                    // The auth header is added only for an authenticated token. Otherwise the
                    // request goes out without it and the server decides the status.
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Get
                }, httpClient).execute()
            } else null
            // The body is read as text before the status checks so that failure results can carry
            // the raw server content via withResponseContent.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only exactly 200 counts, so any other code, 2xx included, is a failure that keeps
            // the server's status.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<HemTouEnabledResponseDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<HemTouEnabledResponseDto>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            return ProxyResultWithT(true, code, response.call.body<HemTouEnabledResponseDto?>())
        } catch (e: Exception) {
            // The exception is swallowed here, and control falls through to the generic failure
            // return.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // This point is reached only after an exception was caught, because every path inside the
        // try returns.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts the request DTO to the same enabled path used by getEnabled. The result has no
     * payload, so only the status decides success.
     */
    override suspend fun postCheckPlan(
        authToken: AuthToken,
        gatewayId: String,
        hemTouEnabledRequestDTO: HemTouEnabledRequestDto
    ): ProxyResultWithT<Unit> {
        val path = formatMe("v2/velis/hem/tou/{0}/enabled", gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + path
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(fullUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response = if (httpClient != null) {
                HttpStatement(HttpRequestBuilder().apply {
                    url(fullUrl)
                    contentType(ContentType.Application.Json)
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    // When a body is present, it is attached and its toString form is written to
                    // the info log before the request is sent.
                    if (hemTouEnabledRequestDTO != null) {
                        setBody<Any>(hemTouEnabledRequestDTO)
                        LoggerUtils.info("HTTP_CLIENT", hemTouEnabledRequestDTO.toString())
                    }
                    method = HttpMethod.Post
                }, httpClient).execute()
            } else null
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // A non-200 reply keeps its status and raw content, matching the GET methods.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT(true, response.status, Unit)
            }
            val code = response.status
            // A blank 200 body also counts as success here, since the payload type is Unit.
            return ProxyResultWithT(true, code, response.call.body<Unit?>())
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends a GET to the tariffs path and deserializes the body as ApiResponseDtoOfT<String>. As
     * in getEnabled, a blank 200 body is treated as failure.
     */
    override suspend fun getTariffs(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ApiResponseDtoOfT<String>> {
        // This is the same tariffs path that postTariffs writes to.
        val path = formatMe("v2/velis/hem/tou/{0}/tariffs", gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + path
            val mockedData: ProxyResultWithT<ApiResponseDtoOfT<String>>? = getMockedData(fullUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response = if (httpClient != null) {
                HttpStatement(HttpRequestBuilder().apply {
                    url(fullUrl)
                    contentType(ContentType.Application.Json)
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Get
                }, httpClient).execute()
            } else null
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200 returns a failure carrying the server's code and text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ApiResponseDtoOfT<String>>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<ApiResponseDtoOfT<String>>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            return ProxyResultWithT(true, code, response.call.body<ApiResponseDtoOfT<String>?>())
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts the base64 string as the request body to the tariffs path, with a JSON content type.
     * Success rules match postCheckPlan: any 200 succeeds, even with an empty body.
     */
    override suspend fun postTariffs(
        authToken: AuthToken,
        gatewayId: String,
        base64: String
    ): ProxyResultWithT<Unit> {
        val path = formatMe("v2/velis/hem/tou/{0}/tariffs", gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + path
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(fullUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response = if (httpClient != null) {
                HttpStatement(HttpRequestBuilder().apply {
                    url(fullUrl)
                    contentType(ContentType.Application.Json)
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    // The whole string is passed to setBody and also logged at info level, so its
                    // full length appears in the log.
                    if (base64 != null) {
                        setBody<Any>(base64)
                        LoggerUtils.info("HTTP_CLIENT", base64.toString())
                    }
                    method = HttpMethod.Post
                }, httpClient).execute()
            } else null
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Non-200 replies fail with the server status and the raw body text attached.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                // An empty 200 reply succeeds with a Unit payload, without attempting
                // deserialization.
                return ProxyResultWithT(true, response.status, Unit)
            }
            val code = response.status
            // A non-blank 200 body is still read as Unit, so any content the server sends is not
            // passed back to the caller.
            return ProxyResultWithT(true, code, response.call.body<Unit?>())
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // This is reached only after an exception, and it reports InternalServerError regardless
        // of the exception's cause.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
