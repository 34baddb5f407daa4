/*
 * Sends three HTTP calls about a gateway: reading its status with GET, opting it in with POST and
 * opting it out with DELETE. Each method runs the same sequence: connectivity check, URL building,
 * a lookup of mocked data that can return early, creation of the HTTP client on first need, the
 * request itself, and mapping the response onto a ProxyResultWithT. The client field is shared
 * state used by all three methods; it is created on first use and reused afterwards. The mock
 * lookup comes before client creation, so a mocked call never needs a client.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.KtorApi
import com.mimerio.aristonnet.data.remote.dto.ExternalControlDto
import com.mimerio.aristonnet.data.remote.dto.ExternalControlResponseDto
import com.mimerio.aristonnet.data.remote.dto.OptStatusDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IOptFrProxy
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
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each call returns a ProxyResultWithT and never throws, except that cancellation is rethrown;
 * every other exception becomes a failure with InternalServerError.
 */
class OptFrProxy : ProxyBase(), IOptFrProxy {
    override suspend fun getStatus(
        authToken: AuthToken,
        gatewayId: String,
        baseUrl: String
    ): ProxyResultWithT<OptStatusDto> {
        var end_point = "${baseUrl}gateways/${gatewayId}/dr-status"
        return try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            // The endpoint already starts with the caller's base URL
            val use_base_url = true
            if (!use_base_url) {
                end_point = "${proxySettings.baseUrl(true)}/${end_point}"
            }
            // A non-null mock is returned from getStatus itself (a non-local return out of let),
            // skipping the network entirely.
            getMockedData<OptStatusDto>(end_point, HttpMethod.Get)
                ?.let { mockedData -> return mockedData }
            // This fixed header name and value go on every status request in place of the auth
            // token header used by the other two calls.
            val optFrToken = Pair("x-api-key", "YOUR_API_KEY")
            if (client == null) {
                client = createHttpClient()
            }
            // The result is null only if the client is still null, which the next checks turn into
            // InternalServerError.
            val response: HttpResponse? = client?.request {
                url(end_point)
                contentType(ContentType.Application.Json)
                header(optFrToken.first, optFrToken.second)
                method = HttpMethod.Get
            }
            // The raw text is read before any status check so that failures can carry it through
            // withResponseContent.
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null)
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            // Only 200 counts as success: a 201 or 204 returns a failure with that status and the
            // response text.
            if (response.status != HttpStatusCode.OK)
                return ProxyResultWithT<OptStatusDto>(false, response.status, null).withResponseContent(responseText)
            // A 200 with an empty or whitespace-only body is still a failure, but keeps status
            // 200.
            if (responseText.isBlank())
                return ProxyResultWithT<OptStatusDto>(false, response.status, null).withResponseContent(responseText)
            ProxyResultWithT(true, response.status, response.body<OptStatusDto?>())
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; the general Exception handler below
            // would otherwise absorb it.
            throw e
        } catch (e: Exception) {
            // InternetUnreachableException thrown by the connectivity check also lands here, so
            // being offline reports InternalServerError rather than a status of its own.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
            ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }

    /**
     * Posts to the base URL from proxySettings plus "v2/velis/r2d2/" and the gateway id, which
     * formatMe is given for the {0} slot.
     */
    override suspend fun optIn(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ExternalControlResponseDto> {
        val requestBody = ExternalControlDto()
        requestBody.pod = ""
        // Every opt-in request accepts both the privacy policy and the terms.
        requestBody.acceptPrivacyPolicy = true
        requestBody.acceptTermsAndConds = true
        val endPoint = formatMe("v2/velis/r2d2/{0}", gatewayId)
        return try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()

            val fullUrl = "${proxySettings.baseUrl(true)}/$endPoint"
            // Mocks are looked up by full URL and method, so opt-in and opt-out share a URL and
            // differ only by POST versus DELETE.
            getMockedData<ExternalControlResponseDto>(fullUrl, HttpMethod.Post)
                ?.let { mockedData -> return mockedData }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.request {
                url(fullUrl)
                contentType(ContentType.Application.Json)
                // The auth header is added only for an authenticated token; otherwise the request
                // is sent without it.
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                setBody<Any>(requestBody)
                LoggerUtils.info("HTTP_CLIENT", requestBody.toString())
                method = HttpMethod.Post
            }
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null)
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (response.status != HttpStatusCode.OK)
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            if (responseText.isBlank())
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            // The body is decoded as ExternalControlResponseDto only after the status and
            // blank-body checks have passed.
            ProxyResultWithT(true, response.status, response.body<ExternalControlResponseDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
            ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }

    /**
     * Deletes at the same URL that optIn posts to, with the same header rules and no request body.
     */
    override suspend fun optOut(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<ExternalControlResponseDto> {
        var endPoint = formatMe("v2/velis/r2d2/{0}", gatewayId)
        return try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()

            // endPoint is reassigned to the full URL before the mock lookup, which uses the full
            // URL.
            endPoint = "${proxySettings.baseUrl(true)}/$endPoint"
            getMockedData<ExternalControlResponseDto>(endPoint, HttpMethod.Delete)
                ?.let { mockedData -> return mockedData }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.request {
                url(endPoint)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                method = HttpMethod.Delete
            }
            val responseText = response?.bodyAsText()
            if (response == null || responseText == null)
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (response.status != HttpStatusCode.OK)
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            if (responseText.isBlank())
                return ProxyResultWithT<ExternalControlResponseDto>(false, response.status, null)
                    .withResponseContent(responseText)
            // Success follows the same rules as in the other calls: status 200 and a body that is
            // not blank.
            ProxyResultWithT(true, response.status, response.body<ExternalControlResponseDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
            ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }

    }
}
