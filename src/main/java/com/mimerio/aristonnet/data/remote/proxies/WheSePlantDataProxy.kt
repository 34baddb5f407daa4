/*
 * Calls a remote plant-data API for one gateway. It reads plant settings and plant data, and posts
 * changes to temperature, boost temperature, on/off state, mode and settings. Each public method
 * puts the gateway id into a resource path, builds a body if one is needed, and hands off to the
 * private send. send checks connectivity, may return mocked data, creates the shared HTTP client
 * on first use, and maps the response to a ProxyResultWithT. The client, connectivityChecker and
 * proxySettings come from ProxyBase.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.SePlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class WheSePlantDataProxy : ProxyBase(), IWheSePlantDataProxy {
    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        // setSettings uses this same path. Only the HTTP method differs: GET here returns a map of
        // setting id to value.
        val resource = formatMe("v2/velis/sePlantData/{0}/plantSettings", gatewayId)

        return send(authToken, resource, HttpMethod.Get, null)
    }


    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SePlantDataDto> {
        val resource = formatMe("v2/velis/sePlantData/{0}", gatewayId)

        return send(authToken, resource, HttpMethod.Get, null)
    }


    override suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit> {
        val resource = formatMe("v2/velis/sePlantData/{0}/temperature", gatewayId)

        // The body pairs the requested value with the previous one. For example, a change from
        // 50.0 to 55.0 becomes one ChangeValueDto with new value 55.0 and old value 50.0.
        val json = Json.encodeToString<ChangeValueDto<Double>>(
            ChangeValueDto<Double>()
                .withNewValue(newTemperature)
                .withOldValue(oldTemperature)
        )

        return send(authToken, resource, HttpMethod.Post, json)
    }


    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val resource = formatMe("v2/velis/sePlantData/{0}/switch", gatewayId)

        // Unlike the other setters, the Boolean goes to send as a raw value rather than as a
        // pre-encoded JSON string.
        return send(authToken, resource, HttpMethod.Post, turnOn)
    }


    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSePlantMode,
        oldMode: eSePlantMode
    ): ProxyResultWithT<Unit> {
        val resource = formatMe("v2/velis/sePlantData/{0}/mode", gatewayId)

        // Modes are sent as their integer value, not by name.
        val json = Json.encodeToString<ChangeValueDto<Int>>(
            ChangeValueDto<Int>()
                .withNewValue(newMode.value)
                .withOldValue(oldMode.value)
        )

        return send(authToken, resource, HttpMethod.Post, json)
    }

    override suspend fun setRequestedBoostTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double
    ): ProxyResultWithT<Unit> {
        val resource = formatMe("v2/velis/sePlantData/{0}/boostTemperature", gatewayId)

        val json = Json.encodeToString<ChangeValueDto<Double>>(
            ChangeValueDto<Double>()
                .withNewValue(newTemperature)
                .withOldValue(oldTemperature)
        )

        return send(authToken, resource, HttpMethod.Post, json)
    }

    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        val resource = formatMe("v2/velis/sePlantData/{0}/plantSettings", gatewayId)

        // The whole map is encoded as one JSON object keyed by setting id, so several settings
        // change in a single request.
        val json =
            Json.encodeToString<Map<ePlantSettingIdDto, ChangeValueDto<Double>>>(newValues)

        return send(authToken, resource, HttpMethod.Post, json)
    }

    // Sends the request (or returns mocked data) and maps the response to a result;
    // any failure is logged and reported as an internal server error.
    private suspend inline fun <reified T> send(
        authToken: AuthToken?,
        resource: String,
        httpMethod: HttpMethod,
        body: Any?
    ): ProxyResultWithT<T> {
        try {
            // This check runs first, so an offline device fails before mocks or the client are
            // touched. The thrown exception is caught below and turned into an InternalServerError
            // result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + resource
            // Mocked data is looked up by full URL and method. A hit returns before any client is
            // created or any network call is made.
            @Suppress("UNCHECKED_CAST")
            val mockedData = getMockedData<T>(url, httpMethod) as ProxyResultWithT<T>?
            if (mockedData != null) {
                return mockedData
            }
            // The client is created on the first real request and kept in the shared field, so
            // later calls reuse it.
            if (client == null) {
                client = createHttpClient()
            }
            val response = client?.request(url) {
                contentType(ContentType.Application.Json)
                // The header is added only for a present, authenticated token. Otherwise the
                // request is sent without credentials.
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                if (body != null) {
                    setBody(body)
                    LoggerUtils.info("HTTP_CLIENT", body.toString())
                }
                method = httpMethod
            }
            // The body is read as text so that failure results can carry the server's response
            // content for the caller.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            // A 200 response with an empty or whitespace-only body is still reported as a failure,
            // carrying the OK status.
            if (content.isBlank()) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            // Deserializes the body into T. A parse error throws and is handled by the generic
            // catch below.
            return ProxyResultWithT(true, status, response.body<T?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after a non-cancellation exception has been caught and logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
