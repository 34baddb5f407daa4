/*
 * Fetches the most recent actions for a gateway from the remote API and wraps the outcome in a
 * ProxyResultWithT. The request path is built from the gateway id, plus a query string with the
 * take count and an optional zone. It checks connectivity first, then returns a mocked result if
 * one matches the URL. Otherwise it lazily creates the shared client and sends a GET. Non-OK or
 * blank responses become failures carrying the raw body, while any other exception is logged and
 * mapped to InternalServerError.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ActionDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IActionProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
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
import kotlin.coroutines.cancellation.CancellationException

class ActionProxy : ProxyBase(), IActionProxy {
    override suspend fun getMostRecent(authToken: AuthToken, gatewayId: String, zoneNum: Int?, take: Int): ProxyResultWithT<List<ActionDto>> {
        val queryString = queryStringBuilder().also {
            it.addTake(take)
            if(zoneNum != null) it.zoneNum(zoneNum)
        }
        val urlSuffix = "v2/remote/actions/{0}/mostRecent".formatMe(gatewayId) + queryString
        try {
            // Throwing here routes the offline case through the generic catch below, so it ends as
            // an InternalServerError failure.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + urlSuffix
            // Mocked responses take precedence over the real request
            val mockedData: ProxyResultWithT<List<ActionDto>>? = getMockedData(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created once and reused by later calls; the local copy lets the null
            // check below smart-cast.
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // Unauthenticated tokens send no auth header at all rather than an empty one.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            } else null
            val content = response?.bodyAsText()
            // Response is null only when client creation produced no client.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<List<ActionDto>>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<List<ActionDto>>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            // Deserializes the body into the DTO list; a null list is still reported as success.
            val list = response.call.body<List<ActionDto>?>()
            return ProxyResultWithT(true, status, list)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after an exception was caught and logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

}
