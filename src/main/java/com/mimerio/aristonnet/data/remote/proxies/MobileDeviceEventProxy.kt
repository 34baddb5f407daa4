/*
 * Posts a mobile device event to the server as JSON and reports the outcome as a
 * ProxyResultWithT<Unit>. notifyEvent checks connectivity, returns a mocked result if one exists,
 * then creates the client field inherited from ProxyBase on first use and reuses it afterward. A
 * call succeeds only on a 200 with a non-blank body; any exception except cancellation becomes a
 * logged failure with InternalServerError.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceEventDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileDeviceEventProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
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

class MobileDeviceEventProxy : ProxyBase(), IMobileDeviceEventProxy {

    override suspend fun notifyEvent(
        authToken: AuthToken,
        request: MobileDeviceEventDto
    ): ProxyResultWithT<Unit> {
        val path = "mobileDeviceEvents/notifyEvent"
        try {
            // Throwing here sends the offline case to the generic catch below, so it is logged and
            // ends as an InternalServerError failure rather than a distinct result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + path
            // A mocked response, when configured, replaces the real call
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(url, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            // If createHttpClient yields null, the response below stays null and the call fails
            // with InternalServerError.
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
                // The header is added only for an authenticated token, using the token's own
                // header name and value.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (request != null) {
                    builder.setBody<Any>(request)
                    LoggerUtils.info("HTTP_CLIENT", request.toString())
                }
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            val text = response?.bodyAsText()
            if (response == null || text == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only 200 counts as success, so a 204 also fails; the failure keeps the server's body
            // text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(text)
            }
            // A 200 whose body is empty or only whitespace is treated as a failure.
            if (text.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(text)
            }
            val status = response.status
            return ProxyResultWithT(true, status, response.call.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
