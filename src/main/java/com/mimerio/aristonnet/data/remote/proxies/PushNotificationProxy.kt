/*
 * Sends an acknowledgement of a custom push message as a JSON POST to the
 * v2/pushNotifications/ackCustomMessage endpoint and wraps the outcome in a
 * ProxyResultWithT<Unit>. Each call first checks connectivity, then returns any mocked result
 * registered for the URL, and otherwise creates the shared HTTP client from ProxyBase if it does
 * not exist yet, builds the request and classifies the response. Only a 200 with a non-blank body
 * counts as success. The file-level opt-in to Ktor's internal API covers the direct body and
 * bodyType assignments on the request builder.
 */
@file:OptIn(io.ktor.util.InternalAPI::class)

package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.CustomMessageNotificationDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPushNotificationProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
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
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.typeInfo
import kotlin.coroutines.cancellation.CancellationException

class PushNotificationProxy : ProxyBase(), IPushNotificationProxy {
    override suspend fun ackCustomMessage(data : CustomMessageNotificationDto): ProxyResultWithT<Unit> {
        val path = "v2/pushNotifications/ackCustomMessage"
        val authToken: AuthToken? = AuthToken.none
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + path
            // A mocked result ends the call before any client is created or any request is built.
            val mockedData = getMockedData<Unit>(url, HttpMethod.Post)
            if (mockedData != null) {
                @Suppress("UNCHECKED_CAST")
                return mockedData as ProxyResultWithT<Unit>
            }
            // The client is created on first use and stored in the inherited field, so later calls
            // reuse it.
            if (client == null) {
                client = createHttpClient()
            }
            // Copied to a local value so the null check below can smart-cast a mutable property.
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
                // Outgoing content is sent as is, anything else is serialized
                val requestBody: Any = data
                if (requestBody is OutgoingContent) {
                    builder.body = requestBody
                    // A null bodyType means the content is sent as is, while typeInfo<Any>() in
                    // the other branch hands the body to the client's serializer.
                    builder.bodyType = null
                } else {
                    builder.body = requestBody
                    builder.bodyType = typeInfo<Any>()
                }
                LoggerUtils.info("HTTP_CLIENT", data.toString())
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            val responseText = response?.bodyAsText()
            // A null response only happens when no client could be created, and that case is
            // reported as 500 with no body attached.
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }
            // A 200 with an empty or whitespace-only body is still a failure, but its text is kept
            // as response content like any other non-OK status.
            if (responseText.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }
            val status = response.status
            val result = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
            return ProxyResultWithT(true, status, result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception, including InternetUnreachableException from the connectivity
            // check, is logged and falls through to the 500 result below.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
