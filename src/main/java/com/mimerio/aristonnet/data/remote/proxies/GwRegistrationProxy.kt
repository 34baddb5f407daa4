/*
 * Sends a gateway registration as a JSON POST and turns the outcome into a ProxyResultWithT<Unit>.
 * It adds the app id to the query string, checks connectivity, and builds the URL from
 * proxySettings. A mocked result for that URL and method is returned if there is one. Otherwise it
 * creates the shared client field if needed and runs the request. Failures become unsuccessful
 * results, but cancellation is rethrown.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GwRegistrationRequestDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGwRegistrationProxy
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

class GwRegistrationProxy : ProxyBase(), IGwRegistrationProxy {
    override suspend fun register(
        authToken: AuthToken,
        request: GwRegistrationRequestDto,
        appId: String
    ): ProxyResultWithT<Unit> {
        val qs =
            queryStringBuilder()
                .appId(appId)
        // The query string's text is appended with no separator, so any prefix it needs must come
        // from its own string form.
        val urlPostfix = "v2/gwRegistrations${qs}"
        try {
            // This throw happens inside the try, so the catch below logs it and the caller gets a
            // failed InternalServerError result, not an exception.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + urlPostfix

            // Mocked responses short-circuit the real request
            val mockedData = getMockedData<Unit>(url, HttpMethod.Post)
            if (mockedData != null) {
                @Suppress("UNCHECKED_CAST")
                return mockedData as ProxyResultWithT<Unit>
            }

            // The client is created on the first call and reused after that; if createHttpClient
            // gives null, the response stays null.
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
                // The auth header is added only for an authenticated token, using the header name
                // the token carries.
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
            // With no response there is no real status, so InternalServerError is reported.
            if (response == null || text == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200 fails, even another 2xx such as 201, and keeps the
            // server's status and body text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(text)
            }
            // A 200 reply with a blank body is also treated as a failure.
            if (text.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(text)
            }
            val code = response.status
            val result = response.body<Unit?>()
            return ProxyResultWithT(true, code, result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after a caught exception.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
