/*
 * Sends a gateway's external-control opt-in, status and opt-out requests over a Ktor HTTP client
 * and wraps each outcome in a ProxyResultWithT. Each method follows the same path: check that the
 * internet is reachable, build the URL, return a mocked result if getMockedData supplies one,
 * create the shared client on first use, run the request, then turn the response into a result.
 * The inherited `client` field is shared by all calls and is created lazily, so the first request
 * on any method creates it. Only a 200 OK with a non-blank body counts as success. Four methods
 * turn any non-cancellation exception into a failed 500 result, while drTvOptOut skips the mock
 * lookup and lets exceptions escape.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.DrTvOptOutStatusDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseOptInDto
import com.mimerio.aristonnet.data.remote.dto.OptStatusDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheRemoteControlProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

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
 * Relies on members not declared here (connectivityChecker, proxySettings, client,
 * createHttpClient), which ProxyBase or the interface must provide.
 */
class WheRemoteControlProxy : ProxyBase(), IWheRemoteControlProxy {

    /**
     * Posts the opt-in choice for one gateway and returns the decoded response, or a failure
     * result carrying the status and raw body text.
     */
    override suspend fun optIn(
        authToken: AuthToken,
        gatewayId: String,
        pod: String,
        acceptTermsAndConds: Boolean,
        acceptPrivacyPolicy: Boolean
    ): ProxyResultWithT<ExternalControlResponseDto> {
        // The payload is built before the try block, so an exception during its construction is
        // not turned into a failure result.
        val payload = ExternalControlDto().apply {
            this.pod = pod
            this.acceptPrivacyPolicy = acceptPrivacyPolicy
            this.acceptTermsAndConds = acceptTermsAndConds
        }
        // The same path is used by optIn, optInStatus and optOut; only the HTTP method differs.
        val path = formatMe("v2/velis/r2d2/{0}", gatewayId)

        // The InternetUnreachableException thrown just below is caught by the generic handler at
        // the end. The caller therefore gets a failed 500 result rather than an exception.
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + path
            // Mocks are looked up by exact URL and method, and only after the reachability check,
            // so a mocked call still needs connectivity.
            val mockedData: ProxyResultWithT<ExternalControlResponseDto>? = getMockedData(url, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            // createHttpClient may yield null, and that case is handled below instead of throwing.
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            // A null client gives a null response, which becomes a failed 500 result at the next
            // check.
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // Without an authenticated token the request is sent with no authorization header
                // at all.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.setBody<Any>(payload)
                // Logs the payload's toString output, so whatever that prints ends up in the log.
                LoggerUtils.info("HTTP_CLIENT", payload.toString())
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            // The body is read as text for the error and blank checks; on success the typed body
            // is decoded separately with body().
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only exactly 200 succeeds. For example, a 204 returns failure with status 204 and
            // the raw text attached.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            // A 200 with a body such as "  " still fails, so callers must check the success flag
            // and not only the status.
            if (responseText.isBlank()) {
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            return ProxyResultWithT(true, response.status, response.body<ExternalControlResponseDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after the generic catch has logged an exception.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Reads the current opt-in state with a GET on the same path optIn posts to, and sends no
     * body.
     */
    override suspend fun optInStatus(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ExternalControlResponseOptInDto> {
        val path = formatMe("v2/velis/r2d2/{0}", gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + path
            val mockedData: ProxyResultWithT<ExternalControlResponseOptInDto>? = getMockedData(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ExternalControlResponseOptInDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            if (responseText.isBlank()) {
                return ProxyResultWithT<ExternalControlResponseOptInDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            return ProxyResultWithT(true, response.status, response.body<ExternalControlResponseOptInDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Queries an absolute address from the caller's baseUrl and authenticates with an API key
     * header, not the auth token.
     */
    override suspend fun getTermovaultStatus(
        authToken: AuthToken,
        gatewayId: String,
        baseUrl: String
    ): ProxyResultWithT<OptStatusDto> {
        val apiKeyHeader = Pair("x-api-key", "API_KEY_PLACEHOLDER")
        // The address is already absolute, so the proxy base URL is not prepended
        val url = "$baseUrl/gateways/$gatewayId/dr-status"

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The mock key here is the full caller-built URL, not one based on proxySettings.
            val mockedData: ProxyResultWithT<OptStatusDto>? = getMockedData(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // The API key header is always sent, whatever the token state.
                builder.header(apiKeyHeader.first, apiKeyHeader.second)
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // The same three outcomes apply here: not 200, 200 with a blank body, or a decoded
            // OptStatusDto.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<OptStatusDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            if (responseText.isBlank()) {
                return ProxyResultWithT<OptStatusDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            return ProxyResultWithT(true, response.status, response.body<OptStatusDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends a DELETE to the opt-in path, and maps the response the same way as optIn.
     */
    override suspend fun optOut(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ExternalControlResponseDto> {
        val path = formatMe("v2/velis/r2d2/{0}", gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + path
            // The mock lookup uses Delete, so a mock registered for the POST on this URL does not
            // apply.
            val mockedData: ProxyResultWithT<ExternalControlResponseDto>? = getMockedData(url, HttpMethod.Delete)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Delete
                HttpStatement(builder, httpClient).execute()
            }
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            if (responseText.isBlank()) {
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            return ProxyResultWithT(true, response.status, response.body<ExternalControlResponseDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    // Unlike the other calls, errors here are not caught and reach the caller
    @Throws(InternetUnreachableException::class)
    override suspend fun drTvOptOut(
        authToken: AuthToken,
        gatewayId: String,
        baseUrl: String
    ): ProxyResultWithT<DrTvOptOutStatusDto> {
        val apiKeyHeader = Pair("x-api-key", "API_KEY_PLACEHOLDER")
        // With gatewayId "G1", the final URL is the proxy base, then "/", then baseUrl, then
        // "/gateways/G1".
        val path = "$baseUrl/gateways/$gatewayId"
        val url = proxySettings.baseUrl(true) + "/" + path

        // With no surrounding try, this exception and any client or decoding error propagate to
        // the caller.
        if (!connectivityChecker.isInternetReachable()) {
            throw InternetUnreachableException()
        }
        // No mock lookup happens in this method; the request always goes to the client.
        if (client == null) {
            client = createHttpClient()
        }
        val httpClient = client
        val response: HttpResponse? = if (httpClient == null) {
            null
        } else {
            val builder = HttpRequestBuilder()
            builder.url(url)
            builder.contentType(ContentType.Application.Json)
            // Both the API key header and, when authenticated, the token header are sent.
            builder.header(apiKeyHeader.first, apiKeyHeader.second)
            if (authToken != null && authToken.authenticated) {
                builder.header(authToken.httpHeader, authToken.value)
            }
            builder.method = HttpMethod.Delete
            HttpStatement(builder, httpClient).execute()
        }
        val responseText = response?.bodyAsText()
        // A null client still returns a failed 500 result instead of throwing.
        if (response == null || responseText == null) {
            return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
        if (response.status != HttpStatusCode.OK) {
            return ProxyResultWithT<DrTvOptOutStatusDto>(false, response.status, null)
                .withResponseContent(responseText)
        }
        if (responseText.isBlank()) {
            return ProxyResultWithT<DrTvOptOutStatusDto>(false, response.status, null)
                .withResponseContent(responseText)
        }
        // Success requires a 200 status and a non-blank body, exactly as in the other methods.
        return ProxyResultWithT(true, response.status, response.body<DrTvOptOutStatusDto?>())
    }
}
