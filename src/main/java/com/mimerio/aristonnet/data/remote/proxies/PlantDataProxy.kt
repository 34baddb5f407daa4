package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.SystemStateDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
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

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

/**
 * Retrieves data to show into plant data page in the app.
 */
public class PlantDataProxy : ProxyBase(), IPlantDataProxy {

    /**
     * Returns plant data by gateway id.
     * @param gatewayId - gateway id.
     * @param authToken - authentication token.
     */
    public override suspend fun getSystemState(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SystemStateDto> {
        // builds the relative url
        val relativeUrl = formatMe("v2/remote/plantData/{0}/systemState", gatewayId) +
                queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        return sendRequest(HttpMethod.Get, relativeUrl, authToken)
    }

    /**
     * Sets the holiday expiration date.
     * @param gatewayId - gateway id.
     * @param newExpiresOn - new expiration date value.
     * @param oldExpiresOn - old expiration date value.
     * @param authToken - authentication token.
     */
    public override suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        newExpiresOn: LocalDateTime,
        oldExpiresOn: LocalDateTime?
    ): ProxyResultWithT<Unit> {
        val relativeUrl = formatMe("v2/remote/plantData/{0}/holiday", gatewayId)
        val changeValue = ChangeValueDto<LocalDateTime?>()
            .withNewValue(newExpiresOn)
            .withOldValue(oldExpiresOn)
        // The nullable serializer is needed so that null expiration dates can be encoded.
        val content = Json.encodeToString(ChangeValueDto.serializer(LocalDateTime.serializer().nullable), changeValue)
        return sendRequest(HttpMethod.Post, relativeUrl, authToken, content)
    }

    /**
     * Sets the plant mode.
     * @param gatewayId - gateway id.
     * @param newMode - new mode value.
     * @param oldMode - old mode value.
     * @param authToken - authentication token.
     */
    public override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: ePlantMode,
        oldMode: ePlantMode
    ): ProxyResultWithT<Unit> {
        val relativeUrl = formatMe("v2/remote/plantData/{0}/mode", gatewayId)
        val changeValue = ChangeValueDto<Int>()
            .withNewValue(newMode.value)
            .withOldValue(oldMode.value)
        val content = Json.encodeToString(ChangeValueDto.serializer(Int.serializer()), changeValue)
        return sendRequest(HttpMethod.Post, relativeUrl, authToken, content)
    }

    /**
     * Resets the holiday expiration date.
     * @param gatewayId - gateway id.
     * @param oldExpiresOn - old expiration date value.
     * @param authToken - authentication token.
     */
    public override suspend fun resetHoliday(
        authToken: AuthToken,
        gatewayId: String,
        oldExpiresOn: LocalDateTime?
    ): ProxyResultWithT<Unit> {
        val relativeUrl = formatMe("v2/remote/plantData/{0}/holiday", gatewayId)
        // Same endpoint as setHoliday, but only the old value is set here.
        val changeValue = ChangeValueDto<LocalDateTime?>()
            .withOldValue(oldExpiresOn)
        val content = Json.encodeToString(ChangeValueDto.serializer(LocalDateTime.serializer().nullable), changeValue)
        return sendRequest(HttpMethod.Post, relativeUrl, authToken, content)
    }

    /**
     * Sets the domestic hot water mode value.
     * @param gatewayId - gateway id.
     * @param newMode - new mode value.
     * @param oldMode - old mode value.
     * @param authToken - authentication token.
     */
    public override suspend fun setDhwMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eDhwMode,
        oldMode: eDhwMode
    ): ProxyResultWithT<Unit> {
        val relativeUrl = formatMe("v2/remote/plantData/{0}/dhwMode", gatewayId)
        // Unlike setPlantMode, which sends the enum's value, this sends ordinals, so reordering
        // eDhwMode constants changes what the server receives.
        val changeValue = ChangeValueDto<Int>()
            .withNewValue(newMode.ordinal)
            .withOldValue(oldMode.ordinal)
        val content = Json.encodeToString(ChangeValueDto.serializer(Int.serializer()), changeValue)
        return sendRequest(HttpMethod.Post, relativeUrl, authToken, content)
    }

    /**
     * Sets the domestic hot water temperature value.
     * @param gatewayId - gateway id.
     * @param newTemp - new temperature value.
     * @param oldTemp - old temperature value.
     * @param authToken - authentication token.
     */
    public override suspend fun setDhwTemp(
        authToken: AuthToken,
        gatewayId: String,
        newTemp: Double,
        oldTemp: Double
    ): ProxyResultWithT<Unit> {
        // builds the relative url
        val relativeUrl =
            formatMe("v2/remote/plantData/{0}/dhwTemp", gatewayId) +
                    queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        val changeValue = ChangeValueDto<Double>()
            .withNewValue(newTemp)
            .withOldValue(oldTemp)
        val content = Json.encodeToString(ChangeValueDto.serializer(Double.serializer()), changeValue)
        return sendRequest(HttpMethod.Post, relativeUrl, authToken, content)
    }

    /**
     * Sets the domestic hot water temperature for each time slot.
     * @param gatewayId - gateway id.
     * @param newTemperatures - new temperatures data.
     * @param oldTemperatures - old temperatures data.
     * @param authToken - authentication token.
     */
    override suspend fun setDhwTimeProgTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        newTemperatures: TemperaturesDto,
        oldTemperatures: TemperaturesDto
    ): ProxyResultWithT<Unit> {
        // Like the other temperature endpoints, this carries the measurement-system query; the
        // mode and holiday endpoints do not.
        val relativeUrl =
            formatMe("v2/remote/plantData/{0}/dhwTimeProgTemperatures", gatewayId) +
                    queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        // Either side may be null, since both parameters are nullable and are passed straight
        // through.
        val changeValue = ChangeValueDto<TemperaturesDto>()
            .withNewValue(newTemperatures)
            .withOldValue(oldTemperatures)
        val content = Json.encodeToString(ChangeValueDto.serializer(TemperaturesDto.serializer()), changeValue)
        return sendRequest(HttpMethod.Post, relativeUrl, authToken, content)
    }

    /**
     * Sends a json request to the given relative url and reads the response body.
     * Cancellation and unreachable internet are rethrown; any other failure is logged and
     * reported as an internal server error.
     */
    private suspend inline fun <reified T> sendRequest(
        httpMethod: HttpMethod,
        relativeUrl: String,
        authToken: AuthToken?,
        body: Any? = null
    ): ProxyResultWithT<T> {
        // Cancellation and the unreachable-internet exception thrown just below are rethrown; any
        // other exception, such as a deserialization error, is caught here and ends as a failed
        // InternalServerError result.
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // A slash is inserted here, so relative urls must not start with one;
            // "v2/remote/plantData/G1/mode" becomes base url + "/v2/remote/plantData/G1/mode".
            val fullUrl = proxySettings.baseUrl(true) + "/" + relativeUrl
            // Mocked data short-circuits before any client is created, so no network call happens
            // when a mock matches the url and method.
            val mockedData: ProxyResultWithT<T>? = getMockedData(fullUrl, httpMethod)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            // The client is created lazily and copied into a local val so the null check below
            // applies to one stable reference.
            val httpClient = client
            val response = if (httpClient != null) {
                val builder = HttpRequestBuilder().apply {
                    url(fullUrl)
                    contentType(ContentType.Application.Json)
                    // The auth header is only added for an authenticated token; otherwise the
                    // request goes out without it.
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    if (body != null) {
                        setBody(body)
                        LoggerUtils.info("HTTP_CLIENT", body.toString())
                    }
                    method = httpMethod
                }
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            val responseContent = response?.bodyAsText()
            // A missing client leaves response null, which is reported as InternalServerError
            // rather than thrown.
            if (response == null || responseContent == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than OK fails, including other 2xx codes; the raw body is kept on
            // the result so callers can inspect the server's reply.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(responseContent)
            }
            // A 200 response with a blank body is still reported as a failure, so every endpoint,
            // including those returning Unit, must answer with a non-blank body to count as a
            // success.
            if (responseContent.isBlank()) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(responseContent)
            }
            val status = response.status
            // Deserialization runs only after the status and blank-body checks have passed.
            val data = response.body<T?>()
            return ProxyResultWithT(true, status, data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: InternetUnreachableException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
