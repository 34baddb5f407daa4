/*
 * Sends requests about one gateway's plant data to the remote service. getData fetches and decodes
 * the plant data, while setDhwMode and setDhwTemperatures wrap new and old values in a
 * ChangeValueDto, encode it as JSON and pass it to the private post helper. Both request paths
 * follow the same steps: check reachability, build the URL from proxySettings, return a mocked
 * result if one exists, reuse or create the shared client, add the auth header, then turn status
 * and body into a ProxyResultWithT. Cancellation is rethrown, and any other exception is logged
 * and becomes a failed InternalServerError result.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.BsbPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbPlantDataProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BsbPlantDataProxy : ProxyBase(), IBsbPlantDataProxy {
    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int?,
        isFirstRoundTrip: Boolean
    ): ProxyResultWithT<BsbPlantDataDto> {
        val query = queryStringBuilder()
            .isFirstRoundTrip(isFirstRoundTrip)
        // Both fetch flags are set to false on every call, replacing any value the builder already
        // had.
        query.addOrReplace("fetchFlame", false)
        query.addOrReplace("fetchHpOn", false)
        // The gatewayId is put into the path template by formatMe.
        var endpoint = "v2/remote/bsbPlantData/{0}".formatMe(gatewayId)
        zoneNum?.let { query.zoneNum(it) }
        // The query is added to the endpoint as text here, so any zoneNum must be set before this
        // line or it will not appear in the URL.
        endpoint += query
        try {
            if (!connectivityChecker.isInternetReachable()) {
                // This is thrown inside the try block, so the catch below turns it into a failed
                // InternalServerError result instead of letting it reach the caller.
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + endpoint
            // A non-null mocked result is returned right away, before any client is created or any
            // network call is made.
            val mockedData: ProxyResultWithT<BsbPlantDataDto>? = getMockedData(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created on first use and then kept, so later calls, including post,
            // reuse the same instance.
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.get(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            // The body is read as text first so it can be attached to the failure results below.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                // A non-OK status such as 401 gives a failure that carries that status and the raw
                // response text.
                return ProxyResultWithT<BsbPlantDataDto>(false, response.status, null).withResponseContent(content)
            }
            // A 200 response whose body is empty or only whitespace is also treated as a failure.
            if (content.isBlank()) {
                return ProxyResultWithT<BsbPlantDataDto>(false, response.status, null).withResponseContent(content)
            }
            return ProxyResultWithT(true, response.status, response.body<BsbPlantDataDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun setDhwMode(authToken: AuthToken, gatewayId: String, newMode: eBsbDhwMode, oldMode: eBsbDhwMode): ProxyResultWithT<Unit> {
        val endpoint = "v2/remote/bsbPlantData/{0}/dhwMode".formatMe(gatewayId)
        // Modes are sent as enum ordinals, so reordering the eBsbDhwMode entries changes the
        // numbers the server receives.
        val postData = ChangeValueDto<Int>()
            .withNewValue((newMode.ordinal))
            .withOldValue((oldMode.ordinal))
        // The payload is encoded to a JSON string here, and post sends that string as the body.
        val json: Any? = Json.encodeToString(postData)
        return post(authToken, endpoint, json)
    }

    override suspend fun setDhwTemperatures(authToken: AuthToken, gatewayId: String, newTemperatures: TemperaturesDto, oldTemperatures: TemperaturesDto): ProxyResultWithT<Unit> {
        val endpoint = "v2/remote/bsbPlantData/{0}/dhwTemp".formatMe(gatewayId)
        // The old temperatures are sent together with the new ones in a single payload.
        val postData = ChangeValueDto<TemperaturesDto>()
            .withNewValue(newTemperatures)
            .withOldValue(oldTemperatures)
        val json: Any? = Json.encodeToString(postData)
        return post(authToken, endpoint, json)
    }

    // Sends the already serialized JSON body and reads back an empty (Unit) result
    private suspend fun post(authToken: AuthToken?, endpoint: String, json: Any?): ProxyResultWithT<Unit> {
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + endpoint
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(url, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.post(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // When json is null, the request is sent with no body and nothing is logged.
                if (json != null) {
                    setBody(json)
                    LoggerUtils.info("HTTP_CLIENT", json.toString())
                }
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            // Like getData, a 200 with a blank body is reported as failure, so an endpoint that
            // returns no content never yields success here.
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            return ProxyResultWithT(true, response.status, response.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

}
