/*
 * Wraps a guest endpoint scoped to a gateway in three suspend calls: list the guests, add an
 * e-mail and remove an e-mail. Each call runs the same steps. It checks connectivity and builds
 * the full URL from proxySettings.baseUrl(true). It returns a mocked result when getMockedData
 * supplies one, creates the inherited client if it is missing, and sends a JSON request. It then
 * maps the response into a ProxyResultWithT. Any exception other than cancellation is logged and
 * becomes a false result with InternalServerError.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GuestDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGuestProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class GuestProxy : ProxyBase(), IGuestProxy {
    override suspend fun getGuests(
        authToken: AuthToken,
        gatewayId: String,
    ): ProxyResultWithT<List<GuestDto>> {
        // The {0} placeholder and gatewayId are passed to formatMe to build the path relative to
        // the base URL.
        val url = "guest/{0}"
        val formattedUrl = formatMe(url, gatewayId)

        try {
            // Throwing here, rather than returning, sends the offline case to the generic catch.
            // The caller then gets false with InternalServerError, not a distinct status.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + formattedUrl
            // The mock lookup is keyed by full URL and HTTP method. A hit returns before any
            // client is created or any request is sent.
            val mockedData: ProxyResultWithT<List<GuestDto>>? = getMockedData(fullUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created on first use and kept in the shared field for later calls.
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.get {
                this.url(fullUrl)
                contentType(ContentType.Application.Json)
                // The token header is attached only for authenticated tokens; otherwise the
                // request carries no credentials.
                if (authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            val content = response?.bodyAsText()
            // A null response can only come from the client still being null here. That case and a
            // null body are both reported as InternalServerError.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200 counts as failure, including other 2xx codes such as 204.
            // The raw body is attached for the caller.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<List<GuestDto>>(false, response.status, null).withResponseContent(content)
            }
            // A 200 with a blank body also fails but keeps its 200 status, so every successful
            // result had content to decode.
            if (content.isBlank()) {
                return ProxyResultWithT<List<GuestDto>>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            // bodyNullable decodes with the client's configured converter and returns Any?, so the
            // unchecked cast to the list type is needed.
            @Suppress("UNCHECKED_CAST")
            val guests = response.call.bodyNullable(typeInfo<List<GuestDto>?>()) as List<GuestDto>?
            return ProxyResultWithT(true, status, guests)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after an exception has been logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun addGuest(
        authToken: AuthToken,
        gatewayId: String,
        email: String
    ): ProxyResultWithT<Unit> {
        val url = "guest/{0}/add"
        val formattedUrl = formatMe(url, gatewayId)
        // The e-mail is sent lower-cased as a JSON string
        val requestBody = Json.encodeToString(email.lowercase())

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + formattedUrl
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(fullUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            // Unlike getGuests, this is a POST carrying the encoded e-mail as its body, and the
            // body text is also logged at info level.
            val response: HttpResponse? = client?.post {
                this.url(fullUrl)
                contentType(ContentType.Application.Json)
                if (authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                setBody<Any>(requestBody)
                LoggerUtils.info("HTTP_CLIENT", requestBody)
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            // Success still requires a non-blank 200 body, even though the decoded value is only
            // Unit.
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            // Decoding as Unit? keeps none of the body. Success is decided only by the status and
            // blank checks above.
            val result = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
            return ProxyResultWithT(true, status, result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Mirrors addGuest except for the remove path. The same lower-cased JSON-string body
     * identifies the guest.
     */
    override suspend fun removeGuest(
        authToken: AuthToken,
        gatewayId: String,
        email: String
    ): ProxyResultWithT<Unit> {
        val url = "guest/{0}/remove"
        val formattedUrl = formatMe(url, gatewayId)
        // The e-mail is sent lower-cased as a JSON string
        val requestBody = Json.encodeToString(email.lowercase())

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + formattedUrl
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(fullUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.post {
                this.url(fullUrl)
                contentType(ContentType.Application.Json)
                if (authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                setBody<Any>(requestBody)
                LoggerUtils.info("HTTP_CLIENT", requestBody)
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // The same status and blank-body rules as addGuest apply, so a 204 reply counts as
            // failure.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            val result = response.call.bodyNullable(typeInfo<Unit?>()) as Unit?
            return ProxyResultWithT(true, status, result)
        } catch (e: CancellationException) {
            // Rethrown for the same reason as in getGuests, so cancelling the caller's coroutine
            // is not turned into a failed result.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only when an exception other than cancellation was caught and logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
