/*
 * Reads and updates a plant's smart-comfort notification preferences over HTTP with Ktor. Both
 * methods run the same pipeline: build the path from the gateway id, check connectivity, return a
 * mocked result if `getMockedData` has one for this URL and method, then lazily create the client
 * inherited from `ProxyBase` and send the request. The response is mapped into a
 * `ProxyResultWithT` whose success flag, status and DTO tell the caller what happened. Exceptions
 * inside the request block are logged and turned into a 500 result, except cancellation, which
 * propagates.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SmartComfortPreferencesDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.presentation.interfaces.ISmartComfortPreferencesProxy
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
import kotlinx.serialization.json.Json

class SmartComfortPreferencesProxy: ProxyBase(), ISmartComfortPreferencesProxy {
    override suspend fun getNotificationPreferenceStatus(
        authToken: AuthToken,
        gatewayId: String?
    ): ProxyResultWithT<SmartComfortPreferencesDto?>? {
        // The gateway id fills the {0} placeholder; the setter builds the same path and differs
        // only in HTTP method and body.
        val path = formatMe("v2/remote/plants/{0}/smartComfortPreferences", gatewayId)
        try {
            // The connectivity check runs before the mock lookup, so mocked data is never returned
            // while the device reports no internet.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + path
            // Mocks are matched by full URL plus method and returned as-is, bypassing the client
            // entirely.
            val mockedData: ProxyResultWithT<SmartComfortPreferencesDto?>? = getMockedData(fullUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created on first use and kept in the inherited field, so later calls
            // on this instance reuse it.
            if (client == null) {
                client = createHttpClient()
            }
            // Copying to a local val lets the null check below smart-cast; if creation produced no
            // client, response stays null and the result is a 500.
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(fullUrl)
                builder.contentType(ContentType.Application.Json)
                // The auth header is added only for an authenticated token; otherwise the request
                // goes out without it.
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
            // A non-OK status keeps the server's real status and raw body, e.g. a 404 yields
            // success false, status 404 and the error text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<SmartComfortPreferencesDto?>(false, response.status, null).withResponseContent(content)
            }
            // A 200 with an empty or whitespace body is also a failure, since there is nothing to
            // deserialize.
            if (content.isBlank()) {
                return ProxyResultWithT<SmartComfortPreferencesDto?>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            // Deserialization goes through the client's configured body conversion; a parse error
            // throws and is caught below as a 500.
            val dto = response.call.bodyNullable(typeInfo<SmartComfortPreferencesDto?>()) as SmartComfortPreferencesDto?
            return ProxyResultWithT(true, status, dto)
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation from being swallowed and reported as a
            // server error.
            throw e
        } catch (e: Exception) {
            // Every other exception ends here, including the InternetUnreachableException thrown above,
            // so being offline looks the same to callers as any other failure: a 500 with no
            // content.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after an exception was caught and logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun setNotificationPreferenceStatus(
        authToken: AuthToken,
        gatewayId: String,
        notifyOnDerogaGeofencing: Boolean,
        notifyOnPrediction: Boolean
    ): ProxyResultWithT<SmartComfortPreferencesDto?>? {
        val path = formatMe("v2/remote/plants/{0}/smartComfortPreferences", gatewayId)
        // Only the two notification flags are set; any other fields of the DTO keep their
        // defaults.
        val data = SmartComfortPreferencesDto()
        data.notifyOnDerogaGeofencing = notifyOnDerogaGeofencing
        data.notifyOnPrediction = notifyOnPrediction

        // Encoding happens before the try block, so a serialization error here reaches the caller
        // instead of becoming a 500 result.
        val body: Any = Json.encodeToString(SmartComfortPreferencesDto.serializer(), data)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + path
            val mockedData: ProxyResultWithT<SmartComfortPreferencesDto?>? = getMockedData(fullUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(fullUrl)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                // The body is a pre-encoded JSON string, matching the JSON content type set above.
                builder.setBody(body)
                LoggerUtils.info("HTTP_CLIENT", body.toString())
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Response mapping is identical to the getter: non-OK keeps the real status and body,
            // blank OK content fails, otherwise the parsed DTO is returned.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<SmartComfortPreferencesDto?>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<SmartComfortPreferencesDto?>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            val dto = response.call.bodyNullable(typeInfo<SmartComfortPreferencesDto?>()) as SmartComfortPreferencesDto?
            return ProxyResultWithT(true, status, dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // As in the getter, being offline is logged here and reported as a 500 with no
            // content.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
