/*
 * Calls the cat endpoints of the remote API over Ktor and wraps every outcome in a
 * ProxyResultWithT that carries a success flag, a status and a payload. Both methods take the same
 * path: build a gateway-specific URL, check connectivity, return any registered mock, create the
 * inherited shared client on first use, send the request, then map the response by its status and
 * body. Whichever call comes first fills the client field, and later calls reuse it. The
 * file-level opt-in is needed because bodyNullable and the builder's body and bodyType setters are
 * internal Ktor API.
 */
@file:OptIn(io.ktor.util.InternalAPI::class)

package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.CatProfileDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ICatProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import kotlin.coroutines.cancellation.CancellationException

class CatProxy : ProxyBase(), ICatProxy {
    /**
     * Fetches the profile for one gateway with a GET. It succeeds only on a 200 with a non-blank
     * body, which is then deserialized into CatProfileDto.
     */
    override suspend fun getProfile(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<CatProfileDto> {
        val url = formatMe("v2/cats/{0}/getOrNull", gatewayId)
        try {
            // The generic handler below catches this exception, so an unreachable network ends as
            // a logged 500 failure and does not escape the method. Connectivity is checked before
            // the mock lookup, so mocks are not returned while offline.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // Base and path are joined with one slash, so a base ending in a slash would produce a
            // double slash.
            val fullUrl = proxySettings.baseUrl(true) + "/" + url
            // A registered mocked response replaces the real call
            @Suppress("UNCHECKED_CAST")
            val mockedData = getMockedData<CatProfileDto>(fullUrl, HttpMethod.Get) as ProxyResultWithT<CatProfileDto>?
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            // The property is copied to a local val because a mutable property cannot be
            // smart-cast. If creation left it null, response stays null and the call reports 500.
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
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
            // No server status exists here, so a missing response is mapped to a synthetic 500.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than exactly 200 is a failure, including other 2xx codes such as
            // 204. The raw body is attached for the caller.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<CatProfileDto>(false, response.status, null).withResponseContent(content)
            }
            // Unlike setTelemanagement, a blank 200 body is a failure here because a profile is
            // required.
            if (content.isBlank()) {
                return ProxyResultWithT<CatProfileDto>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            val dto = response.call.bodyNullable(typeInfo<CatProfileDto?>()) as CatProfileDto?
            return ProxyResultWithT(true, status, dto)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it propagates through the coroutine and is not turned
            // into a failure result by the catch below.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts the readOnly flag as the JSON body for one gateway. It succeeds on any 200, whether or
     * not a body comes back.
     */
    override suspend fun setTelemanagement(
        authToken: AuthToken,
        gatewayId: String, readOnly: Boolean
    ): ProxyResultWithT<Unit> {
        val url = formatMe("v2/cats/{0}/telemanagement", gatewayId)
        val requestBody: Any = readOnly
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + url
            // A registered mocked response replaces the real call
            @Suppress("UNCHECKED_CAST")
            val mockedData = getMockedData<Unit>(fullUrl, HttpMethod.Post) as ProxyResultWithT<Unit>?
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    contentType(ContentType.Application.Json)
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    if (requestBody is OutgoingContent) {
                        body = requestBody
                        bodyType = null
                    } else {
                        body = requestBody
                        bodyType = typeInfo<Any>()
                    }
                    // Every call writes the flag value to the info log before the request is sent.
                    LoggerUtils.info("HTTP_CLIENT", requestBody.toString())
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
            // A 200 with a blank body counts as a success here, since no content is
            // expected.
            if (content.isBlank()) {
                return ProxyResultWithT(true, response.status, Unit)
            }
            val status = response.status
            val unit = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
            return ProxyResultWithT(true, status, unit)
        } catch (e: CancellationException) {
            // Same rethrow rule as in getProfile, so cancellation is never logged as an error.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // This line is reached only after a logged exception, so callers cannot tell a network or
        // parsing error apart from a real 500 status.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
