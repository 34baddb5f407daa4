/*
 * Reads and writes the error-notification settings of one plant over HTTP with Ktor. Each method
 * returns a ProxyResultWithT that holds a success flag, a status code and the parsed
 * ErrorNotificationSettingsDto. Both methods follow the same path: check connectivity, build the
 * URL from proxySettings, return mocked data if there is any, create the shared client from
 * ProxyBase if needed, send the request, then turn the response into a result. The GET and POST
 * methods differ only in the HTTP method and in the POST body built from the two flags.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.ErrorNotificationSettingsDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IErrorNotificationSettingsProxy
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

class ErrorNotificationSettingsProxy : ProxyBase(), IErrorNotificationSettingsProxy {

    override suspend fun getErrorNotificationSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ErrorNotificationSettingsDto> {
        // The gateway id fills the {0} placeholder, so gateway "G1" gives
        // "v2/remote/plants/G1/errorNotificationSettings".
        val urlPath = formatMe("v2/remote/plants/{0}/errorNotificationSettings", gatewayId)
        try {
            // An unreachable network is raised as an exception, so the generic catch below logs it
            // and the method ends with a failed InternalServerError result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + urlPath
            // The mock lookup is keyed by the full URL and the HTTP method. A non-null result is
            // returned as is, before any client is created or request is sent.
            val mockedData: ProxyResultWithT<ErrorNotificationSettingsDto>? =
                getMockedData(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client field belongs to the instance and is created only on first need, so later
            // calls reuse it.
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // The auth header is added only when the token is marked authenticated; otherwise
                // the request is sent without it.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            // A null response can only occur if the client is still null after creation, and it is
            // reported as InternalServerError.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200 fails. For example, 401 gives a result with success false,
            // code 401 and the raw body attached for the caller.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ErrorNotificationSettingsDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            // A 200 with a blank body also fails but keeps the 200 code, since there is nothing to
            // parse.
            if (content.isBlank()) {
                return ProxyResultWithT<ErrorNotificationSettingsDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            val code = response.status
            // The body is read as a nullable DTO, so a 200 whose body decodes to null still gives
            // success true with a null value.
            val dto = response.call.bodyNullable(typeInfo<ErrorNotificationSettingsDto?>()) as ErrorNotificationSettingsDto?
            return ProxyResultWithT(true, code, dto)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation spreads instead of being
            // logged and swallowed.
            throw e
        } catch (e: Exception) {
            // Every other exception, including InternetUnreachableException, is logged and falls
            // through to the failure return below.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun setErrorNotificationSettings(
        authToken: AuthToken, gatewayId: String,
        pushNotification: Boolean, emailNotification: Boolean
    ):
            ProxyResultWithT<ErrorNotificationSettingsDto> {
        // The request body is a new DTO in which only the two notification flags are set from the
        // arguments.
        val data = ErrorNotificationSettingsDto().apply {
            notifyErrorsByEmail = emailNotification
            notifyErrorsByPush = pushNotification
        }
        val urlPath = formatMe("v2/remote/plants/{0}/errorNotificationSettings", gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + urlPath
            val mockedData: ProxyResultWithT<ErrorNotificationSettingsDto>? =
                getMockedData(url, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.setBody<Any>(data)
                LoggerUtils.info("HTTP_CLIENT", data.toString())
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // The result mapping matches getErrorNotificationSettings: non-200 fails with its code
            // and body, a blank 200 fails, and otherwise the returned settings are parsed.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ErrorNotificationSettingsDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<ErrorNotificationSettingsDto>(false, response.status, null)
                    .withResponseContent(content)
            }
            val code = response.status
            val dto = response.call.bodyNullable(typeInfo<ErrorNotificationSettingsDto?>()) as ErrorNotificationSettingsDto?
            return ProxyResultWithT(true, code, dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
