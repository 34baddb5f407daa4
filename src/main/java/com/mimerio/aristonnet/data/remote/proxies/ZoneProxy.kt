/*
 * Sends a gateway's zone reads and changes to the remote service over HTTP. Each public method
 * builds a zone path from gatewayId and, in most cases, zoneNumber. Some append a query string,
 * and some encode a JSON body. All of them pass the result to the private sendRequest, the only
 * code here that calls the network. Change calls send the new and old values together in a
 * ChangeValueDto. Any Exception thrown inside sendRequest becomes a failed ProxyResultWithT, so
 * callers must check the success flag and status instead of catching.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.DerogaDto
import com.mimerio.aristonnet.data.remote.dto.TemperaturesDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDataDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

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
import io.ktor.util.reflect.typeInfo

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Values such as usMeasurementSystem, connectivityChecker, proxySettings, client and httpUtils are
 * inherited from ProxyBase and used here without being declared.
 */
class ZoneProxy: ProxyBase(), IZoneProxy {
    /**
     * Backs the brand property, and setMode is the only method here that reads it.
     */
    private val mBrand = SettableOnce<String>()

    override suspend fun getData(authToken: AuthToken, gatewayId: String, zoneNumber: Int): ProxyResultWithT<ZoneDataDto> {
        val endPoint = formatMe("v2/remote/zones/{0}/{1}", gatewayId, zoneNumber)
        // Adds the measurement-system flag so the zone data comes back in the requested units.
        val queryString = queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        return sendRequest(HttpMethod.Get, endPoint + queryString, authToken)
    }

    override suspend fun setTemperatures(authToken: AuthToken, gatewayId: String, zoneNumber: Int,newTemperatures: TemperaturesDto, oldTemperatures: TemperaturesDto): ProxyResultWithT<Unit> {
        val endPoint = formatMe("v2/remote/zones/{0}/{1}/temperatures", gatewayId, zoneNumber)
        val queryString = queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        // The old value travels with the new one, so the service receives both sides of the
        // change.
        val dto = ChangeValueDto<TemperaturesDto>().withNewValue(newTemperatures).withOldValue(oldTemperatures)
        // The DTO is encoded to JSON text here, and sendRequest passes that string to setBody
        // unchanged.
        val body = Json.encodeToString(dto)
        return sendRequest(HttpMethod.Post, endPoint + queryString, authToken, body)
    }

    override suspend fun setMode(authToken: AuthToken, gatewayId: String, zoneNumber: Int,newMode: eZoneMode, oldMode: eZoneMode): ProxyResultWithT<Unit> {
        var endPoint = formatMe("v2/remote/zones/{0}/{1}/mode", gatewayId, zoneNumber)
        // The brand query parameter is appended only when a non-blank brand has been set. Unlike
        // the temperature calls, no measurement-system flag is added.
        if (!brand.value.isNullOrBlank()) {
            val queryString = queryStringBuilder()
            queryString.brand(brand.value!!)
            endPoint += queryString
        }

        val dto = ChangeValueDto<eZoneMode>().withNewValue(newMode).withOldValue(oldMode)
        val body = Json.encodeToString(dto)
        return sendRequest(HttpMethod.Post, endPoint, authToken, body)
    }

    override suspend fun nameOptions(authToken: AuthToken, gatewayId: String, locale: LocaleShared): ProxyResultWithT<List<String>> {
        // Builds the query string directly from httpUtils and adds only the culture from locale.
        // The path has no zone number because the options apply to the whole gateway.
        val queryString = QueryStringBuilderEx(httpUtils)
        queryString.culture(locale)
        val endPoint = formatMe("v2/remote/zones/{0}/nameOptions", gatewayId)
        return sendRequest(HttpMethod.Get, endPoint + queryString, authToken)
    }

    override suspend fun setDeroga(authToken: AuthToken, gatewayId: String, zoneNumber: Int,
                                   newDeroga: DerogaDto, oldDeroga: DerogaDto
    ): ProxyResultWithT<Unit> {
        val endPoint = formatMe("v2/remote/zones/{0}/{1}/deroga", gatewayId, zoneNumber)
        val queryString = queryStringBuilder().usMeasurementSystem(usMeasurementSystem)
        val derogaDto = ChangeValueDto<DerogaDto>().withNewValue(newDeroga).withOldValue(oldDeroga)
        val body = Json.encodeToString(derogaDto)
        return sendRequest(HttpMethod.Post, endPoint + queryString, authToken, body)
    }

    override suspend fun setPilot(authToken: AuthToken, gatewayId: String, zoneNumber: Int, on: Boolean): ProxyResultWithT<Unit> {
        // The Boolean is passed to sendRequest as is, not encoded to a JSON string first.
        val endPoint = formatMe("v2/remote/zones/{0}/{1}/pilot", gatewayId, zoneNumber)
        // non c'è usMeasurementsystem
        return sendRequest(HttpMethod.Post, endPoint , authToken, on)
    }

    override suspend fun renameZone(authToken: AuthToken, gatewayId: String, zoneNumber: Int,
        zoneName: String
    ): ProxyResultWithT<Unit> {
        val endPoint = formatMe("v2/remote/zones/{0}/{1}/name", gatewayId, zoneNumber)
        // Encoding the name turns it into a quoted, escaped JSON string literal rather than raw
        // text.
        val body = Json.encodeToString(zoneName)
        return sendRequest(HttpMethod.Post, endPoint, authToken, body)
    }

    override suspend fun enableOrDisableGeofenceDeroga(authToken: AuthToken, gatewayId: String, zoneNumber: Int,
                                                       enabled: Boolean
    ): ProxyResultWithT<Unit> {

        val endPoint = formatMe("v2/remote/zones/{0}/{1}/geofenceDeroga", gatewayId, zoneNumber)
        // Like setPilot, this sends the raw Boolean as the body.
        return sendRequest(HttpMethod.Post, endPoint , authToken, enabled)
    }

// Fireplace
    override suspend fun setFireplace(
        authToken: AuthToken,
        gatewayId: String,
        zoneNumber: Int,
        newExpiresOn: LocalDateTime?,
        oldExpiresOn: LocalDateTime?
        ): ProxyResultWithT<Unit> {
        val endPoint = formatMe("v2/remote/zones/{0}/{1}/fireplace", gatewayId, zoneNumber)
        // A missing expiry stays null, so it is left out of the body and not sent as the text null.
        val dto = ChangeValueDto<String?>().withNewValue(newExpiresOn?.toString()).withOldValue(oldExpiresOn?.toString())
        val body = Json.encodeToString(dto)
        return sendRequest(HttpMethod.Post, endPoint, authToken, body)
    }


    /**
     * Exposes the same instance each time, so a value set through the interface is the one setMode
     * later reads.
     */
    override val brand: SettableOnce<String>
        get() = mBrand

    // Sends the request (or returns mocked data) and maps the response; any exception yields an InternalServerError result
    private suspend inline fun <reified T> sendRequest(
        method: HttpMethod,
        endPoint: String,
        authToken: AuthToken?,
        body: Any? = null
    ): ProxyResultWithT<T> {
        try {
            // The thrown exception is caught below, so an unreachable network ends as an
            // InternalServerError result.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // endPoint already carries any query string, so this forms the complete request
            // address.
            val fullUrl = proxySettings.baseUrl(true) + "/" + endPoint
            // Mocked data is checked only after the connectivity test, so mocks are never served
            // while offline.
            val mockedData = getMockedData<T>(fullUrl, method)
            if (mockedData != null) {
                @Suppress("UNCHECKED_CAST")
                return mockedData as ProxyResultWithT<T>
            }
            // The client is created on first use and stored in the inherited field for later
            // calls.
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response = if (httpClient != null) {
                val builder = HttpRequestBuilder()
                builder.url(fullUrl)
                builder.contentType(ContentType.Application.Json)
                // The auth header is added only for an authenticated token. Its header name comes
                // from the token itself.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (body != null) {
                    builder.setBody(body)
                    LoggerUtils.info("HTTP_CLIENT", body.toString())
                }
                builder.method = method
                HttpStatement(builder, httpClient).execute()
            } else {
                null
            }
            // response is null only when no client could be created. That case and a null body
            // both end as InternalServerError.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only exactly 200 counts as success. A 201 or 204, for example, returns a failure
            // that keeps the response text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            // An OK response with a blank body is also reported as a failure.
            if (content.isBlank()) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            // Because the function is inline and reified, T is the caller's real type. For
            // nameOptions, that means the body is read as List<String>.
            val data = response.call.bodyNullable(typeInfo<T?>()) as T?
            return ProxyResultWithT(true, code, data)
        } catch (e: Exception) {
            // After logging, control falls through to the generic InternalServerError result
            // below.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
