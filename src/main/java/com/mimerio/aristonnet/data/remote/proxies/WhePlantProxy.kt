/*
 * Wraps a remote REST API for Velis plants and their gateways. Each public method picks an HTTP
 * verb, a relative path built by formatMe from the gateway id, and an optional body, then hands
 * them to the shared callApi. callApi checks connectivity, prefixes the base url and may return
 * mocked data. Otherwise it creates the base class's client on first use, adds the JSON content
 * type and any auth header, and turns the response into a ProxyResultWithT. Cancellation is the
 * only exception that escapes; every other failure becomes an unsuccessful result carrying a
 * status code.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.FuncStepItemDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.VelisPlantDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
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

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

class WhePlantProxy : ProxyBase(), IWhePlantProxy {
    companion object {
        /**
         * These are the umSys query values sent by getFuncStepItems.
         */
        private const val CELSIUS: String = "si"
        private const val FARENHEIT: String = "us"
    }

    override suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<VelisPlantDto>> {
        // This is the only path here without a gateway id, so the caller gets every plant from one
        // request.
        return callApi<List<VelisPlantDto>>(
            authToken,
            HttpMethod.Get,
            null,
            url = "v2/velis/plants")
    }

    override suspend fun gatewayInfo(authToken: AuthToken, gatewayId: String): ProxyResultWithT<GatewayInfoDto> {
        return callApi(
            authToken,
            HttpMethod.Get,
            null,
            url = formatMe("v2/remote/plants/{0}/gatewayInfo", gatewayId))
    }

    override suspend fun getFuncStepItems(authToken: AuthToken, gatewayId: String, um: eMeasurementSystem)
    : ProxyResultWithT<List<FuncStepItemDto>> {
        // Only Metric maps to CELSIUS, and every other eMeasurementSystem value falls to
        // FARENHEIT; for example, Metric with gateway ABC gives the query umSys=si.
        val measurementSystem = if (um == eMeasurementSystem.Metric) CELSIUS else FARENHEIT

        return callApi(
            authToken,
            HttpMethod.Get,
            null,
            url = formatMe("v2/velis/plants/{0}/funcStepItems?umSys={1}",
                gatewayId, measurementSystem))
    }

    override suspend fun removePlant(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        // The Unit result type lets callApi treat a blank 200 body as success.
        return callApi(
            authToken,
            HttpMethod.Delete,
            null,
            url = formatMe("v2/velis/plants/{0}", gatewayId)
        )
    }

    override suspend fun setMeasurementSystem(authToken: AuthToken, gatewayId: String, measurementSystem: eMeasurementSystemDto)
    : ProxyResultWithT<Unit> {
        // measurementSystem.value is passed as the body as it is, without the Json.encodeToString
        // step that renamePlant uses.
        return callApi(
            authToken,
            HttpMethod.Post,
            measurementSystem.value,
            url = formatMe("v2/remote/plants/{0}/measurementSystem", gatewayId)
        )
    }

    override suspend fun renamePlant(authToken: AuthToken, gatewayId: String, plantName: String)
    : ProxyResultWithT<Unit> {
        // Json.encodeToString turns the name into a quoted JSON string literal, so the body fits
        // the JSON content type; for example, Kitchen is sent as "Kitchen" with the quotes.
        return callApi(
            authToken,
            HttpMethod.Post,
            Json.encodeToString(plantName),
            url = formatMe("v2/velis/plants/{0}/name", gatewayId)
        )
    }

    override suspend fun reset(authToken: AuthToken, gatewayId: String, type: eGwResetTypeDto): ProxyResultWithT<Unit> {
        // Like setMeasurementSystem, the enum's value goes out unencoded as the body.
        return callApi(
            authToken,
            HttpMethod.Post,
            type.value,
            url = formatMe("v2/velis/plants/{0}/reset", gatewayId)
        )
    }

    // region Notifications
    override suspend fun setNotifyOnReadyShowersPreference(authToken: AuthToken, gatewayId: String, notify: Boolean)
    : ProxyResultWithT<Unit> {
        // The Boolean is encoded as the JSON text true or false; the two methods below follow the
        // same pattern.
        return callApi(
            authToken,
            HttpMethod.Post,
            Json.encodeToString(notify),
            url = formatMe("v2/velis/plants/{0}/notifyOnReadyShowers", gatewayId)
        )
    }

    override suspend fun setNotifyOnErrorsPreference(authToken: AuthToken, gatewayId: String, notify: Boolean)
    : ProxyResultWithT<Unit> {
        return callApi(
            authToken,
            HttpMethod.Post,
            Json.encodeToString(notify),
            url = formatMe("v2/velis/plants/{0}/notifyOnErrors", gatewayId)
        )
    }

    override suspend fun setNotifyOnCondensateTankFullPreference(authToken: AuthToken, gatewayId: String, notify: Boolean)
    : ProxyResultWithT<Unit> {
        return callApi(
            authToken,
            HttpMethod.Post,
            Json.encodeToString(notify),
            url = formatMe("v2/velis/plants/{0}/notifyOnCondensateTankFull", gatewayId)
        )
    }
    // endregion

    override suspend fun setGmapsLocation(authToken: AuthToken, gatewayId: String, googleMapsData: GoogleMapsDataDto)
    : ProxyResultWithT<Unit> {
        // The DTO object itself is handed to setBody, so its wire form is left to the client
        // created by createHttpClient; this path uses sites rather than plants.
        return callApi(
            authToken,
            HttpMethod.Post,
            googleMapsData,
            url = formatMe("v2/sites/{0}/gmaps", gatewayId)
        )
    }

    // Sends a JSON request to the base url after a connectivity check; mocked data, when present, is returned instead.
    // Any failure is logged and reported as an internal server error.
    private suspend inline fun <reified T> callApi(
        authToken: AuthToken?,
        method: HttpMethod,
        requestBody: Any?,
        url: String
    ): ProxyResultWithT<T> {
        try {
            // The check runs before mocks or the client are touched, and the exception it throws
            // is caught below and reported as InternalServerError.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The relative url is joined with a slash, so callers pass paths without a leading
            // one.
            val fullUrl = proxySettings.baseUrl(true) + "/" + url
            // Mocked data is consulted before any client exists, so a mocked call never creates
            // one.
            val mockedData: ProxyResultWithT<T>? = getMockedData(fullUrl, method)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created lazily and then reused by later calls; if creation yields
            // null, response stays null and the call fails with InternalServerError.
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(fullUrl)
                builder.contentType(ContentType.Application.Json)
                // A null or unauthenticated token simply sends the request without an auth header.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (requestBody != null) {
                    builder.setBody(requestBody)
                    // The body is logged through its toString before sending.
                    LoggerUtils.info("HTTP_CLIENT", requestBody.toString())
                }
                builder.method = method
                HttpStatement(builder, httpClient).execute()
            }
            // The text is read up front so that the status, blank and error branches below can use
            // it.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200, including other 2xx codes, is a failure that keeps the
            // real status and the raw response text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            // A 200 response with a blank body counts as a failure, except for endpoints typed Unit,
            // which succeed without any body text.
            if (content.isBlank()) {
                // The reified T makes this runtime type check possible inside the inline function.
                if (T::class == Unit::class) {
                    return ProxyResultWithT(true, response.status, Unit as T)
                }
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            // Only a 200 response with non-blank text reaches deserialization into T.
            return ProxyResultWithT(true, code, response.body<T?>())
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working instead of turning it into a failed
            // result.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // This line is reached only after an exception has been caught and logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

}
