/*
 * Reads and updates the holiday list for one zone of a gateway through a remote endpoint. Both
 * methods build the same relative path, fail fast when the internet is unreachable, return canned
 * data from getMockedData when one matches the URL and HTTP method, and create the shared client
 * on first use. Every outcome is wrapped in ProxyResultWithT. A non-OK status or a blank body
 * yields a failed result that carries the response text. Other exceptions are logged and become
 * InternalServerError, while coroutine cancellation is rethrown.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.remote.dto.BsbHolidayDto
import com.mimerio.aristonnet.data.remote.dto.BsbSetHolidayRequestDto
import com.mimerio.aristonnet.data.remote.dto.eBsbZoneModeDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbHolidayProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BsbHolidayProxy : ProxyBase(), IBsbHolidayProxy {

    override suspend fun getHolidays(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int
    ): ProxyResultWithT<List<BsbHolidayDto>> {
        // The two placeholders receive gatewayId and zoneNum in that order, so reads and writes
        // address the same resource.
        val uri = "v2/remote/bsbHolidays/{0}/{1}".formatMe(gatewayId, zoneNum)
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val fullUrl = "${proxySettings.baseUrl(true)}/$uri"

            // A matching mock returns before any client exists, so mocked runs never touch the
            // network.
            val mockedData = getMockedData<List<BsbHolidayDto>>(fullUrl, HttpMethod.Get)
            if (mockedData != null)
                return mockedData

            // The client is kept after creation and reused by later calls on this proxy.
            if (client == null)
                client = createHttpClient()

            val response = (client?.get(fullUrl) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
            })
            // The safe call yields null only when no client is available; that case is reported as
            // a server error.
            if (response == null)
                return ProxyResultWithT<List<BsbHolidayDto>>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError, result = null
                )

            // The body is read as text before the status check so that error responses can carry
            // their content through withResponseContent.
            val responseText = response.bodyAsText()
            if (response.status != HttpStatusCode.OK)
                return ProxyResultWithT<List<BsbHolidayDto>>(
                    success = false,
                    statusCode = response.status, result = null
                ).withResponseContent(responseText)
            // An OK status with a blank body still counts as failure, since there is nothing to
            // deserialize into the list.
            if (responseText.isBlank())
                return ProxyResultWithT<List<BsbHolidayDto>>(
                    success = false,
                    statusCode = response.status, result = null
                ).withResponseContent(responseText)

            // Deserialization happens here; a malformed body throws and ends in the generic
            // InternalServerError result below.
            return ProxyResultWithT<List<BsbHolidayDto>>(
                success = true,
                result = response.body(),
                statusCode = response.status
            )
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops instead of receiving a
            // failed result.
            throw ex
        } catch (ex: Exception) {
            // The log message names executePost for GET and POST alike, so the stack trace is what
            // identifies the caller.
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT<List<BsbHolidayDto>>(
            success = false,
            statusCode = HttpStatusCode.InternalServerError, result = null
        )
    }

    override suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        zoneNum: Int,
        newValue: BsbHolidayDto,
        oldValue: BsbHolidayDto,
        prevZoneData: BsbZoneData
    ): ProxyResultWithT<Unit> {
        val uri = "v2/remote/bsbHolidays/{0}/{1}".formatMe(gatewayId, zoneNum)
        var body = BsbSetHolidayRequestDto()

        // Missing or unknown zone modes are sent as Invalid
        val mode = try {
            // The local mode is matched to the DTO enum by its name. A null mode maps to Invalid,
            // and a name the DTO lacks throws and is caught below.
            eBsbZoneModeDto.valueOf(prevZoneData.mode.value?.name ?: "Invalid")
        } catch (ex: Exception) {
            eBsbZoneModeDto.Invalid
        }
        body.mCurrentZoneMode = mode
        // The request carries the zone's previous mode and cooling flag alongside the new and old
        // holiday values.
        body.isCoolingActive = prevZoneData.isCoolingActive

        val serializerFormat = Json
        // Encoding happens outside the try, so a serialization exception reaches the caller rather
        // than becoming a failed result.
        val parametersJson =
            serializerFormat.encodeToString(body.withNewValue(newValue).withOldValue(oldValue))

        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val fullUrl = "${proxySettings.baseUrl(true)}/$uri"

            // Mocks are keyed by method too, so a GET mock for this URL does not answer the POST.
            val mockedData = getMockedData<Unit>(fullUrl, HttpMethod.Post)
            if (mockedData != null)
                return mockedData

            if (client == null)
                client = createHttpClient()

            val response = (client?.post(fullUrl) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                if (parametersJson != null) {
                    // The body is the already-encoded JSON string, which is also logged.
                    setBody<Any>(parametersJson)
                    LoggerUtils.info("HTTP_CLIENT", parametersJson.toString())
                }
            })
            if (response == null)
                return ProxyResultWithT<Unit>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError, result = null
                )

            val responseText = response.bodyAsText()
            if (response.status != HttpStatusCode.OK)
                return ProxyResultWithT<Unit>(
                    success = false,
                    statusCode = response.status, result = null
                ).withResponseContent(responseText)
            // Even though the result type is Unit, a blank OK response is reported as failure.
            if (responseText.isBlank())
                return ProxyResultWithT<Unit>(
                    success = false,
                    statusCode = response.status, result = null
                ).withResponseContent(responseText)

            // The body is read as Unit, so any non-blank OK response counts as success.
            return ProxyResultWithT<Unit>(
                success = true,
                result = response.body(),
                statusCode = response.status
            )
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT<Unit>(
            success = false,
            statusCode = HttpStatusCode.InternalServerError, result = null
        )
    }
}
