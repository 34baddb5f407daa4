/*
 * Sends the Velis "med" plant calls to a remote HTTP service and wraps each outcome in a
 * ProxyResultWithT. Each public method builds a relative path from the gateway id, may encode a
 * request body, and hands off to the private sendRequest. sendRequest checks connectivity and
 * looks for mocked data first. Only after that does it create the shared client on first use, send
 * the request and map the response. Errors other than coroutine cancellation are never thrown to
 * callers; they come back as failed results.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.ChangeMedPowerOffTimerDto
import com.mimerio.aristonnet.data.remote.dto.ChangeMedTemperatureDto
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MedPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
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

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Holds no state of its own; the client, connectivityChecker and proxySettings that sendRequest
 * reads are defined outside this class.
 */
class WheMedPlantDataProxy : ProxyBase(), IWheMedPlantDataProxy {
    /**
     * Issues a GET with no body; the result is filled in only when the response is 200 with a
     * non-blank body that deserializes as MedPlantDataDto.
     */
    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<MedPlantDataDto> {
        // The path is relative; sendRequest later prefixes it with the base URL and a slash.
        val url = formatMe("v2/velis/medPlantData/{0}", gatewayId)
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Get,
            requestBody = null
        )
    }

    /**
     * Get plant's settings
     * @param gatewayId the gateway id
     * @return gateway plant's settings
     */
    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String,
        wheType: eWheTypeDto
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        // The wheType query string is appended to the relative path, so the base-URL prefix added
        // in sendRequest ends up in front of both.
        val url = formatMe("v2/velis/medPlantData/{0}/plantSettings", gatewayId) +
            queryStringBuilder().wheType(wheType)
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Get,
            requestBody = null
        )
    }

    /**
     * Change temperature
     * @param gatewayId the gateway id
     */
    override suspend fun setRequestedTemperature(
        authToken: AuthToken,
        gatewayId: String,
        newTemperature: Double,
        oldTemperature: Double,
        ecoActive: Boolean
    ): ProxyResultWithT<Unit> {
        val url = formatMe("v2/velis/medPlantData/{0}/temperature", gatewayId)
        // The body is encoded to a JSON string here, so sendRequest hands setBody a String that
        // carries the eco flag and both the new and old temperature.
        val body = Json.encodeToString(
            ChangeMedTemperatureDto()
                .withEcoActive(ecoActive)
                .withNewValue(newTemperature)
                .withOldValue(oldTemperature)
        )
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = body
        )
    }

    /**
     * Turn on or off the device
     * @param gatewayId the gateway id
     * @param turnOn on off request
     */
    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val url = formatMe("v2/velis/medPlantData/{0}/switch", gatewayId)
        // turnOn is passed as a raw Boolean rather than a pre-encoded string, so how it is written
        // to the wire is left to the client's configuration.
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = turnOn
        )
    }

    /**
     * Switch plant mode
     * @param gatewayId the gateway id
     */
    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eMedPlantMode,
        oldMode: eMedPlantMode,
        isVelis: Boolean
    ): ProxyResultWithT<Unit> {
        // isVelis only chooses between the plantData and medPlantData paths; the body is the same
        // either way.
        val urlBase = if (isVelis) "v2/velis/plantData/{0}/mode" else "v2/velis/medPlantData/{0}/mode"
        val url = formatMe(urlBase, gatewayId)
        // The modes are sent as their Int value, wrapped with both the new and old value.
        val body = Json.encodeToString(
            ChangeValueDto<Int>()
                .withNewValue(newMode.value)
                .withOldValue(oldMode.value)
        )
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = body
        )
    }

    /**
     * Handle power option
     * @param gatewayId the gateway id
     * @param turnOn on off request
     */
    override suspend fun switchPowerOption(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val url = formatMe("v2/velis/medPlantData/{0}/switchPowerOption", gatewayId)
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = turnOn
        )
    }

    /**
     * Switch power option
     * @param gatewayId the gateway id
     */
    override suspend fun switchMultiPowerOption(
        authToken: AuthToken,
        gatewayId: String,
        multiPowerOption: Int
    ): ProxyResultWithT<Unit> {
        // A single-entry map with the key "value" is passed unencoded, unlike the setters that
        // encode with Json first.
        val req = mapOf("value" to multiPowerOption)
        val url = formatMe("v2/velis/medPlantData/{0}/switchMultiPowerOption", gatewayId)
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = req
        )
    }

    /**
     * Handle eco mode
     */
    override suspend fun switchEco(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val url = formatMe("v2/velis/medPlantData/{0}/switchEco", gatewayId)
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = turnOn
        )
    }

    /**
     * Change the power off timer
     * @param gatewayId the gateway id
     */
    override suspend fun setAutoPowerOffTimer(
        authToken: AuthToken,
        gatewayId: String,
        timer: Int,
        oldTimer: Int?,
        prevMode: Int
    ): ProxyResultWithT<Unit> {
        // A null oldTimer is sent as 0. For example, timer 30 with oldTimer null gives newValue 30
        // and oldValue 0, plus the previous mode.
        val req = ChangeMedPowerOffTimerDto()
            .withPreviousMode(prevMode)
            .withNewValue(timer)
            .withOldValue(oldTimer ?: 0)
        // A string template is used here instead of formatMe, inserting gatewayId as is.
        val url = "v2/velis/medPlantData/$gatewayId/powerOffTimer"
        val body = Json.encodeToString(req)
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = body
        )
    }

    /**
     * Change the plant's setting
     * @param gatewayId the gateway id
     */
    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        newValues: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        val url = formatMe("v2/velis/medPlantData/{0}/plantSettings", gatewayId)
        // kotlinx.serialization writes this enum-keyed map as one JSON object, with each
        // ePlantSettingIdDto serial name as a key and its change pair as the value.
        val body = Json.encodeToString(newValues)
        return sendRequest(
            path = url,
            authToken = authToken,
            method = HttpMethod.Post,
            requestBody = body
        )
    }

    /**
     * Sends a request to [path] relative to the base URL and reads the body as [T].
     * Any failure is logged and reported as an internal server error.
     */
    private suspend inline fun <reified T> sendRequest(
        path: String,
        authToken: AuthToken?,
        method: HttpMethod,
        requestBody: Any?
    ): ProxyResultWithT<T> {
        // Every exception except cancellation lands in the catch below, which logs it and falls
        // through to the InternalServerError result.
        try {
            if (!connectivityChecker.isInternetReachable()) {
                // Thrown so the catch turns it into a 500 failure; no request is sent and no
                // mocked data is consulted.
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + path
            // Mocked data is checked after the reachability test but before any client exists, so
            // a mocked path never touches HTTP.
            val mockedData: ProxyResultWithT<T>? = getMockedData(fullUrl, method)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                // The client is created lazily on the first request that reaches this point; later
                // calls reuse it.
                client = createHttpClient()
            }
            // Copied to a local because the mutable property cannot be smart-cast; if creation
            // left it null, response stays null and a 500 result follows.
            val httpClient = client
            val response: HttpResponse? = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(fullUrl)
                builder.contentType(ContentType.Application.Json)
                // The auth header is added only for a present, authenticated token; otherwise the
                // request goes out without it.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (requestBody != null) {
                    builder.setBody(requestBody)
                    // Logs the body's toString, which for pre-encoded bodies is the JSON text
                    // itself.
                    LoggerUtils.info("HTTP_CLIENT", requestBody.toString())
                }
                builder.method = method
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            // The text is read before the status checks so that failed results can carry the
            // server's content through withResponseContent.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            }
            // Only exactly 200 counts as success; for example, a 204 comes back as a failure
            // carrying status 204.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(content)
            }
            // A 200 with an empty or whitespace body is also a failure, so even Unit-typed setters
            // report success only when the server sends non-blank content.
            if (content.isBlank()) {
                return ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(content)
            }
            // If body cannot deserialize the content as T, it throws, and the catch turns that
            // into a 500 result.
            val code = response.status
            return ProxyResultWithT(
                success = true,
                statusCode = code,
                result = response.body<T?>()
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as a
            // failed result.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
        }
        // Reached only after a logged exception; the real status, if there was one, is replaced by
        // InternalServerError.
        return ProxyResultWithT(
            success = false,
            statusCode = HttpStatusCode.InternalServerError,
            result = null
        )
    }
}
