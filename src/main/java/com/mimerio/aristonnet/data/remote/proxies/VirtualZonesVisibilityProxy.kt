/*
 * Reads and writes the virtual-zone visibility flags of one gateway over HTTP. Both methods run
 * the same sequence: a connectivity check, then a mocked result if one is registered for the URL
 * and method, otherwise a request on the lazily created client inherited from ProxyBase. The GET
 * path fetches the body as text and decodes it into a map of flags itself. The POST path lets the
 * client deserialize the reply DTO. Failures come back as unsuccessful results rather than
 * exceptions, except for coroutine cancellation.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IVirtualZonesVisibilityProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ResponseVirtualZonesVisibilityDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.VirtualZonesVisibilityDto
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class VirtualZonesVisibilityProxy : ProxyBase(), IVirtualZonesVisibilityProxy {

    override suspend fun getVisibilityStatus(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ResponseVirtualZonesVisibilityDto> {
        // formatMe puts gatewayId in the {0} slot, and the same path serves both the GET and the
        // POST.
        val endpoint = "v2/remote/zones/{0}/virtualZonesVisibility".formatMe(gatewayId)

        // Eseguiamo la GET e otteniamo il corpo della risposta come stringa
        val response: ProxyResultWithT<String> = try {
            // This check runs before any mock lookup, so an offline device fails even when mocked
            // data exists; the exception thrown here is caught below and becomes a 500 result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + endpoint
            // A non-null mock for this URL with GET skips the whole network branch and is used as
            // the response.
            getMockedData(requestUrl, HttpMethod.Get) ?: run {
                // The client field is shared through ProxyBase: it is built on first use and
                // reused afterward. If it is still null after creation, no request is made and the
                // result falls through to a 500.
                if (client == null) {
                    client = createHttpClient()
                }
                val httpClient = client
                val httpResponse = if (httpClient != null) {
                    val builder = HttpRequestBuilder()
                    builder.url(requestUrl)
                    builder.contentType(ContentType.Application.Json)
                    // The auth header is added only when the token is marked authenticated;
                    // otherwise the request goes out without it.
                    if (authToken != null && authToken.authenticated) {
                        builder.header(authToken.httpHeader, authToken.value)
                    }
                    builder.method = HttpMethod.Get
                    HttpStatement(builder, httpClient).execute()
                } else {
                    null
                }
                val content = httpResponse?.bodyAsText()
                // The outcomes are checked in this order: no response gives a 500. A non-200
                // status keeps the server status and raw content. A 200 with blank content, such
                // as "  ", is also a failure, with status 200. Only a 200 with non-blank content
                // succeeds.
                if (httpResponse == null || content == null) {
                    ProxyResultWithT<String>(false, HttpStatusCode.InternalServerError, null)
                } else if (httpResponse.status != HttpStatusCode.OK) {
                    ProxyResultWithT<String>(false, httpResponse.status, null).withResponseContent(content)
                } else if (content.isBlank()) {
                    ProxyResultWithT<String>(false, httpResponse.status, null).withResponseContent(content)
                } else {
                    val statusCode = httpResponse.status
                    ProxyResultWithT(true, statusCode, httpResponse.body<String?>())
                }
            }
        } catch (e: CancellationException) {
            // This is rethrown so that cancelling the coroutine stops the caller, instead of being
            // turned into an error result by the catch below.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
            ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }

        // These defaults stand if decoding throws: an empty map and failure, while the status code
        // from the request is kept.
        var mappedResponse: Map<String, Boolean> = emptyMap()
        var success = false

        try {
            // Decodifichiamo la stringa JSON nel dizionario
            mappedResponse = Json.decodeFromString<Map<String, Boolean>>(response.result ?: "{}")
            success = response.success
        } catch (e: Exception) {
            // Gestione errore di parsing
            success = false
            LoggerUtils.warning("VirtualZonesVisibilityProxy", "Exception decoding json in VirtualZonesVisibilityProxy: ${e.message}")
        }

        // The DTO always wraps the map, even on failure, so callers must check success rather than
        // whether a result is present.
        return ProxyResultWithT(
            success = success,
            statusCode = response.statusCode,
            result = ResponseVirtualZonesVisibilityDto(mappedResponse)
        )
    }

    override suspend fun setVisibilityStatus(
        authToken: AuthToken,
        gatewayId: String,
        dto: VirtualZonesVisibilityDto
    ): ProxyResultWithT<ResponseVirtualZonesVisibilityDto> {
        val endpoint = "v2/remote/zones/{0}/virtualZonesVisibility".formatMe(gatewayId)
        return try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + endpoint
            // Same flow as the GET, but the mock lookup is keyed on POST.
            getMockedData(requestUrl, HttpMethod.Post) ?: run {
                if (client == null) {
                    client = createHttpClient()
                }
                val httpClient = client
                val httpResponse = if (httpClient != null) {
                    val builder = HttpRequestBuilder()
                    builder.url(requestUrl)
                    builder.contentType(ContentType.Application.Json)
                    if (authToken != null && authToken.authenticated) {
                        builder.header(authToken.httpHeader, authToken.value)
                    }
                    if (dto != null) {
                        // The dto is handed to the client as the request body, and its string form
                        // is logged.
                        builder.setBody<Any>(dto)
                        LoggerUtils.info("HTTP_CLIENT", dto.toString())
                    }
                    builder.method = HttpMethod.Post
                    HttpStatement(builder, httpClient).execute()
                } else {
                    null
                }
                val content = httpResponse?.bodyAsText()
                if (httpResponse == null || content == null) {
                    ProxyResultWithT<ResponseVirtualZonesVisibilityDto>(false, HttpStatusCode.InternalServerError, null)
                } else if (httpResponse.status != HttpStatusCode.OK) {
                    ProxyResultWithT<ResponseVirtualZonesVisibilityDto>(false, httpResponse.status, null).withResponseContent(content)
                } else if (content.isBlank()) {
                    ProxyResultWithT<ResponseVirtualZonesVisibilityDto>(false, httpResponse.status, null).withResponseContent(content)
                } else {
                    val statusCode = httpResponse.status
                    // Unlike the GET, the reply is deserialized straight into the DTO by the
                    // client; if that throws, the catch below turns it into a 500 result.
                    ProxyResultWithT(true, statusCode, httpResponse.body<ResponseVirtualZonesVisibilityDto?>())
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
            ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }
}
