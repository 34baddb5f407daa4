/*
 * Reads the state of one BSB zone on a gateway and posts changes to its mode or temperatures.
 * getData and postChange do their work in the same order. Each checks connectivity, builds the URL
 * from proxySettings.baseUrl(true) and returns a mocked result when getMockedData supplies one.
 * Otherwise it creates the shared client if needed, runs the request and maps the reply to a
 * ProxyResultWithT. setMode and setTemperatures only build the path, the cooling query and a JSON
 * body with the new and old values, then hand these to postChange. Any exception except
 * cancellation is logged and becomes an unsuccessful result with InternalServerError.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.BsbZoneDataDto
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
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

import kotlinx.serialization.json.Json

class BsbZoneProxy : ProxyBase(), IBsbZoneProxy {

    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int
    ): ProxyResultWithT<BsbZoneDataDto> {
        // The placeholders {0} and {1} receive gatewayId and zoneNumber, so each zone gets its own
        // resource path.
        val path = formatMe("v2/remote/bsbZones/{0}/{1}", gatewayId, zoneNumber)
        try {
            // Throwing here rather than returning lets the generic catch below log it and report
            // InternalServerError, as for any other failure.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + path
            // The mock lookup runs before any client is created, so a mocked reply never opens a
            // connection.
            val mockedData: ProxyResultWithT<BsbZoneDataDto>? = getMockedData(requestUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created lazily and stored in the inherited field, so later calls on
            // this proxy reuse it.
            if (client == null) {
                client = createHttpClient()
            }
            // The mutable field is copied into a local val so the null check below can smart-cast
            // it.
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                // The auth header is added only for an authenticated token; otherwise the request
                // goes out without credentials.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            // The body is read as text before the status checks so that a failed reply can still
            // carry its content through withResponseContent.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only 200 counts as success: a 204 or a 201 is returned as failed with that status
            // and the server's content attached.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<BsbZoneDataDto>(false, response.status, null).withResponseContent(content)
            }
            // A 200 reply with an empty or whitespace-only body is also reported as failed,
            // keeping its status.
            if (content.isBlank()) {
                return ProxyResultWithT<BsbZoneDataDto>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            return ProxyResultWithT(true, code, response.call.body<BsbZoneDataDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after a non-cancellation exception has been logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun setMode(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        isCooling: Boolean,
        newMode: eBsbZoneMode,
        oldMode: eBsbZoneMode
    ): ProxyResultWithT<Unit> {
        // The cooling flag goes into a query string that is appended after the mode segment of the
        // path.
        val cooling = queryStringBuilder().isCooling(isCooling)
        val path = formatMe("v2/remote/bsbZones/{0}/{1}/mode", gatewayId, zoneNumber) + cooling
        // ChangeValueDto is generic, so its serializer must be built explicitly from the element
        // serializer. The body carries both the requested mode and the mode it replaces.
        val requestBody = Json.encodeToString(
            ChangeValueDto.serializer(eBsbZoneMode.serializer()),
            ChangeValueDto<eBsbZoneMode>().withNewValue(newMode).withOldValue(oldMode)
        )
        return postChange(authToken, path, requestBody)
    }

    override suspend fun setTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        isCooling: Boolean,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit> {
        val cooling = queryStringBuilder().isCooling(isCooling)
        val path = formatMe("v2/remote/bsbZones/{0}/{1}/temperatures", gatewayId, zoneNumber) + cooling
        // Same structure as the mode change, with whole TemperaturesDto objects as the new and old
        // values.
        val requestBody = Json.encodeToString(
            ChangeValueDto.serializer(TemperaturesDto.serializer()),
            ChangeValueDto<TemperaturesDto>().withNewValue(newTemperatures)
                .withOldValue(oldTemperatures)
        )
        return postChange(authToken, path, requestBody)
    }

    // Sends the serialized JSON body as a POST and maps the reply to a result without payload.
    private suspend fun postChange(
        authToken: AuthToken?,
        path: String,
        requestBody: String
    ): ProxyResultWithT<Unit> {
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + path
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                // The already-encoded JSON string is sent as the body, and the content type set
                // above labels it as JSON.
                builder.setBody<Any>(requestBody)
                LoggerUtils.info("HTTP_CLIENT", requestBody)
                builder.method = HttpMethod.Post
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
            // Even a Unit result needs a non-blank 200 body to count as success, so a bodyless OK
            // is reported as failed.
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            // A 200 reply with a non-blank body is read back as Unit, so the result carries no
            // payload.
            return ProxyResultWithT(true, code, response.call.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
