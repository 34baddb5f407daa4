/*
 * Calls three remote-control endpoints of a gateway over HTTP: one reads its state, one accepts a
 * pending request and one rejects it. Each outcome is wrapped in a ProxyResultWithT. Every method
 * takes the same path: check connectivity, build the absolute URL, return mocked data if any
 * matches, create the shared client if needed, send the request with the auth header, then map the
 * status and body to a result. Any exception other than cancellation, including lost connectivity,
 * is logged and becomes a failed result with status 500.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.AcceptedRemoteControlRequestDto
import com.mimerio.aristonnet.data.remote.dto.RemoteControlDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IRemoteControlProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import kotlin.coroutines.cancellation.CancellationException

/**
 * Relies on ProxyBase for connectivityChecker, proxySettings, the client property and
 * createHttpClient, which all three methods share.
 */
class RemoteControlProxy : ProxyBase(), IRemoteControlProxy {

    /**
     * POSTs to the accept endpoint for the request identified by gatewayId and requestedOn, and
     * succeeds only on a 200 response whose non-blank body deserializes into the DTO.
     */
    override suspend fun acceptRequest(authToken: AuthToken, gatewayId: String, requestedOn: Long)
            : ProxyResultWithT<AcceptedRemoteControlRequestDto> {
        val url = "v2/remoteControl/{0}/{1}/accept".formatMe(gatewayId, requestedOn)

        try {
            // The exception is thrown inside the try, so the caller never sees it; it is caught
            // below, logged, and returned as a 500 failure.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + url
            // A non-null mock returns before any client is created or any network call is made,
            // keyed by both the full URL and the HTTP method.
            val mockedData: ProxyResultWithT<AcceptedRemoteControlRequestDto>? =
                getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created lazily on first use and then reused by every method of this
            // proxy.
            if (client == null) {
                client = createHttpClient()
            }
            // Copying the property into a local lets the null check below smart-cast it; a client
            // that still could not be created yields a null response.
            val httpClient = client
            val response = if (httpClient != null) {
                val builder = HttpRequestBuilder().apply {
                    url(requestUrl)
                    contentType(ContentType.Application.Json)
                    // The auth header is added only when the token is marked authenticated;
                    // otherwise the request goes out without it.
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Post
                }
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            // The body is read as text before the status checks, so failed results can carry the
            // raw server text through withResponseContent.
            val content = response?.bodyAsText()
            // This branch is reached only when no client was available; it is reported as a 500
            // even though nothing was sent.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only exactly 200 counts as success; for example, a 201 or 404 returns a failure
            // carrying that status and the response text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<AcceptedRemoteControlRequestDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<AcceptedRemoteControlRequestDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            // The body is deserialized again from the call through the client's configured content
            // handling, so the DTO may still be null on a successful result.
            val dto = response.call.bodyNullable(typeInfo<AcceptedRemoteControlRequestDto?>())
                    as AcceptedRemoteControlRequestDto?
            return ProxyResultWithT(true, response.status, dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }

        // Reached only after an exception has been logged, so every non-cancellation failure looks
        // like a 500 to the caller.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Follows the same flow as acceptRequest but targets the reject endpoint; a successful result
     * carries only the status, with a Unit payload.
     */
    override suspend fun rejectRequest(
        authToken: AuthToken,
        gatewayId: String,
        requestedOn: Long,
    ): ProxyResultWithT<Unit> {
        val url = "v2/remoteControl/{0}/{1}/reject".formatMe(gatewayId, requestedOn)

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + url
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response = if (httpClient != null) {
                val builder = HttpRequestBuilder().apply {
                    url(requestUrl)
                    contentType(ContentType.Application.Json)
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Post
                }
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
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            // Parsing as Unit means the response body adds no data to the result beyond passing
            // the earlier blank check.
            val unit = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
            return ProxyResultWithT(true, response.status, unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }

        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * GETs the current remote-control state of one gateway, applying the same mock, status and
     * blank-body rules as the POST methods.
     */
    override suspend fun  get(authToken: AuthToken, gatewayId: String): ProxyResultWithT<RemoteControlDto> {
        val url = "v2/remoteControl/{0}".formatMe(gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + url
            val mockedData: ProxyResultWithT<RemoteControlDto>? = getMockedData(requestUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response = if (httpClient != null) {
                val builder = HttpRequestBuilder().apply {
                    url(requestUrl)
                    contentType(ContentType.Application.Json)
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Get
                }
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<RemoteControlDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<RemoteControlDto>(false, response.status, null).withResponseContent(content)
            }
            // A 200 response with a non-blank body still yields a success result even if
            // deserialization gives a null DTO.
            val dto = response.call.bodyNullable(typeInfo<RemoteControlDto?>()) as RemoteControlDto?
            return ProxyResultWithT(true, response.status, dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }

        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
