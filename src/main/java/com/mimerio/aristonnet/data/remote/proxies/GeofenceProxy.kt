/*
 * Sends geofence lists to a remote geofencing service and fetches the mobile devices tracked for a
 * gateway, wrapping each outcome in a ProxyResultWithT. Both methods follow the same path: check
 * connectivity, build the full URL from the base URL, return a mocked result if one exists, create
 * the shared client on first use, send the request, then map the status and body to a result.
 * pushSync blocks its calling thread, while trackedMobileDevices suspends and must be called from
 * a coroutine.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.GeofenceDtoV2
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.PushGeofencesResponseDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeofenceProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking

class GeofenceProxy : ProxyBase(), IGeofenceProxy {
    override fun pushSync(
        authToken: AuthToken,
        geofences: List<GeofenceDtoV2>,
    ): ProxyResultWithT<PushGeofencesResponseDto> {
        // runBlocking holds the caller's thread until the request completes, and
        // return@runBlocking hands each result out of the lambda. Every exception, cancellation
        // included, is caught below and turned into a failure with InternalServerError.
        return runBlocking {
            try {
                // The exception is thrown only to reach the catch below, so an offline device gets
                // a failed result, not an exception.
                if (!connectivityChecker.isInternetReachable()) {
                    throw InternetUnreachableException()
                }
                val fullUrl = proxySettings.baseUrl(true) + "/" + "v2/geofencing/push"

                //Gestione Risposta Mockata
                val mockedData = getMockedData<PushGeofencesResponseDto>(fullUrl, HttpMethod.Post) as ProxyResultWithT<PushGeofencesResponseDto>?
                if (mockedData != null) {
                    // A non-null mock skips the network entirely, so the connectivity check is the
                    // only real work done on this path.
                    return@runBlocking mockedData
                }
                //Fine

                if (client == null) {
                    // The client is built once and reused by later calls on this proxy.
                    client = createHttpClient()
                }
                val response: HttpResponse? = client?.request {
                    url(fullUrl)
                    contentType(ContentType.Application.Json)
                    // Without authentication the request is sent with no auth header at all.
                    if (authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    setBody<Any>(geofences)
                    // The whole geofence list's toString goes to the info log on every push.
                    LoggerUtils.info("HTTP_CLIENT", geofences.toString())
                    method = HttpMethod.Post
                }
                // The body is read as text first so that failed or blank responses can still carry
                // their raw content through withResponseContent.
                val responseContent = response?.bodyAsText()

                // response can be null only when client is still null after the lazy creation
                // above.
                if (response == null || responseContent == null) {
                    return@runBlocking ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
                }

                // Only 200 counts as success; a 201 or 204, for example, returns false with that
                // status.
                if (response.status != HttpStatusCode.OK) {
                    return@runBlocking ProxyResultWithT<PushGeofencesResponseDto>(false, response.status, null)
                        .withResponseContent(responseContent)
                }

                // A 200 with a blank body is a failure, so an empty payload never reaches
                // deserialization.
                if (responseContent.isBlank()) {
                    return@runBlocking ProxyResultWithT<PushGeofencesResponseDto>(
                        false, response.status, null
                    ).withResponseContent(responseContent)
                }

                // The typed DTO is produced by body() from the same response whose text was read
                // above.
                return@runBlocking ProxyResultWithT(true, response.status, response.body<PushGeofencesResponseDto?>())
            } catch (e: Exception) {
                LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
                return@runBlocking ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
        }
    }

    override suspend fun trackedMobileDevices(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>> {
        val url = "v2/geofencing/{0}/trackedMobileDevices".formatMe(gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + url

            val mockedData = getMockedData<HashMap<String, MobileDeviceInfoDto>>(fullUrl, HttpMethod.Get) as ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>>?
            if (mockedData != null) {
                return mockedData
            }

            if (client == null) {
                client = createHttpClient()
            }
            // Same lazy client and request shape as pushSync, but a GET with no body.
            val response: HttpResponse? = client?.request {
                url(fullUrl)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                method = HttpMethod.Get
            }
            val responseContent = response?.bodyAsText()

            if (response == null || responseContent == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            // As in pushSync, any non-200 status fails and keeps the response text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>>(false, response.status, null)
                    .withResponseContent(responseContent)
            }

            if (responseContent.isBlank()) {
                return ProxyResultWithT<HashMap<String, MobileDeviceInfoDto>>(false, response.status, null)
                    .withResponseContent(responseContent)
            }

            return ProxyResultWithT(true, response.status, response.body<HashMap<String, MobileDeviceInfoDto>?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
        }
        // Reached only after a logged exception; every other path returns earlier.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
