/*
 * Reads and writes weekly time programs for a gateway over HTTP, and reports every outcome as a
 * ProxyResultWithT instead of throwing. Both methods follow the same steps: build the URL with a
 * measurement-system query string, check connectivity, return a mocked result if one matches the
 * URL and method, create the shared client on first use, send the request with the auth header,
 * then map the status and body to success or failure. Exceptions other than cancellation are
 * logged and turned into a failed result with InternalServerError.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.eProgIdDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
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

class TimeProgProxy : ProxyBase(), ITimeProgProxy {

    override suspend fun getTimeProgs(authToken: AuthToken, gatewayId: String, progIds: List<eProgId>): ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>> {
        val qs = queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        // Each id is mapped to eProgIdDto by its enum name, and the names are joined with commas,
        // so two ids give a path ending in gatewayId followed by A,B. This mapping runs before the
        // try block.
        val url = formatMe("v2/remote/timeProgs/{0}/{1}", gatewayId, progIds.joinToString(",") { eProgIdDto.valueOf(it.name).name }) + qs
        try {
            // The thrown exception is caught by the generic handler below, so being offline ends
            // as a failed InternalServerError result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + url
            // A mocked response, when configured, replaces the real request
            val mockedData: ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>? = getMockedData(requestUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is kept on the instance and reused by later calls. If creation yields
            // null, the response stays null and the method returns InternalServerError.
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            var response: HttpResponse? = null
            if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                // The header is added only for an authenticated token. Otherwise the request is
                // sent without credentials.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                response = HttpStatement(builder, httpClient).execute()
            }
            // The body is read as text first so it can be attached to failure results through
            // withResponseContent.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200, including other 2xx codes, counts as failure and keeps
            // the raw body.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>(false, response.status, null).withResponseContent(content)
            }
            // A blank 200 body fails here because a map is expected. setTimeProg treats the same
            // case as success.
            if (content.isBlank()) {
                return ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            // The body is deserialized into a map keyed by eProgId.
            return ProxyResultWithT(true, status, response.body<Map<eProgId, PackedWeeklyPlanDto>?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, progId: eProgId, packedWeeklyPlan: PackedWeeklyPlanDto): ProxyResultWithT<Unit> {
        val qs = queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        // Unlike getTimeProgs, the path carries one id, taken from progId.value rather than a
        // mapped enum name.
        val url = formatMe("v2/remote/timeProgs/{0}/{1}", gatewayId, progId.value) + qs
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + url
            // A mocked response, when configured, replaces the real request
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            var response: HttpResponse? = null
            if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (packedWeeklyPlan != null) {
                    // The DTO object is set as the body, to be sent as JSON per the content type
                    // above. It is also logged at info level.
                    builder.setBody<Any>(packedWeeklyPlan)
                    LoggerUtils.info("HTTP_CLIENT", packedWeeklyPlan.toString())
                }
                builder.method = HttpMethod.Post
                response = HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            // A blank 200 body also counts as success here, since the payload is Unit.
            if (content.isBlank()) {
                return ProxyResultWithT(true, response.status, Unit)
            }
            val status = response.status
            // A non-blank 200 body is still passed through body, so a body that cannot be read as
            // Unit goes to the generic handler.
            return ProxyResultWithT(true, status, response.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // This line is reached only after an exception has been logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
