/*
 * Reads and updates the engagement notification settings of one plant (gateway) over HTTP with the
 * Ktor client, returning every outcome as a ProxyResultWithT instead of throwing. Both methods
 * follow the same path: a connectivity check, then a lookup of mocked data keyed by full URL and
 * HTTP method, then lazy creation of the shared client, then the request and the mapping of the
 * response to a result. A result counts as a success only for status 200 with a non-blank body.
 * Coroutine cancellation is rethrown, while any other exception is logged and reported as a
 * failure with status 500.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.EngagementNotificationSettingsDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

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
import io.ktor.util.reflect.typeInfo
import kotlin.coroutines.cancellation.CancellationException

class NotificationSettingsProxy : ProxyBase(), INotificationSettingsProxy {
    /**
     * Fetches the current settings and deserializes the 200 response body into
     * EngagementNotificationSettingsDto.
     */
    override suspend fun getEngagementNotificationSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<EngagementNotificationSettingsDto> {
        // Get Endpoint Url
        val url = "v2/remote/plants/{0}/engagementNotificationSettings".formatMe(gatewayId)
        try {
            // Throwing inside the try sends the offline case to the generic catch, so it is logged
            // and ends as a failure with status 500.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The same fullUrl serves as the key for the mocked data lookup and as the real
            // request target.
            val fullUrl = proxySettings.baseUrl(true) + "/" + url
            // Mocked responses take precedence over the real call
            val mockedData: ProxyResultWithT<EngagementNotificationSettingsDto>? =
                getMockedData(fullUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client field, inherited from ProxyBase, is created on first use and then reused
            // by later calls of either method. Copying it into a local val lets the compiler treat
            // it as non-null inside the branch.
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
                    method = HttpMethod.Get
                }
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val responseText = response?.bodyAsText()
            // A missing response, which only happens when client creation produced null, is
            // reported as status 500 without response content.
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than exactly 200 is a failure that keeps the real status and the
            // raw body text. For example, a 204 reply returns success=false with status 204.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<EngagementNotificationSettingsDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            // A 200 reply with an empty or whitespace-only body is also a failure, so
            // deserialization is never attempted on it.
            if (responseText.isBlank()) {
                return ProxyResultWithT<EngagementNotificationSettingsDto>(false, response.status, null)
                    .withResponseContent(responseText)
            }
            val status = response.status
            // If the converted body comes back null, the call still returns success=true with a
            // null DTO.
            val dto = response.call.bodyNullable(typeInfo<EngagementNotificationSettingsDto?>()) as EngagementNotificationSettingsDto?
            return ProxyResultWithT(true, status, dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // This line is reached only after the generic catch has logged an exception.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts a new DTO in which only notifyEngagementByPush is set from isActive, so every other
     * field keeps its constructor default.
     */
    override suspend fun postEngagementNotificationSettings(
        authToken: AuthToken,
        gatewayId: String,
        isActive: Boolean
    ): ProxyResultWithT<Unit> {
        // Get Endpoint Url
        val url = "v2/remote/plants/{0}/engagementNotificationSettings".formatMe(gatewayId)
        val engagementNotificationSettingsDto = EngagementNotificationSettingsDto().also {
            it.notifyEngagementByPush = isActive
        }
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + url
            // Mocked responses take precedence over the real call
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(fullUrl, HttpMethod.Post)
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
                    // The DTO is handed to the client untyped, so its JSON encoding depends on how
                    // createHttpClient configured content negotiation.
                    setBody<Any>(engagementNotificationSettingsDto)
                    LoggerUtils.info("HTTP_CLIENT", engagementNotificationSettingsDto.toString())
                    method = HttpMethod.Post
                }
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Even a plain acknowledgement must be a 200 with a non-blank body, so an empty 200
            // reply is reported as a failure.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }
            if (responseText.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }
            val status = response.status
            // Only the success flag and the status carry meaning here, because the payload type is
            // Unit.
            val unit = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
            return ProxyResultWithT(true, status, unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
