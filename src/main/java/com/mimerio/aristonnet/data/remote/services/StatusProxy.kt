/*
 * Calls two remote endpoints, a planned-maintenance status lookup with a bearer token and an
 * OAuth-style token request with Basic credentials, and wraps each outcome in a ProxyResultWithT.
 * Both methods follow the same path: check connectivity, return mocked data if getMockedData
 * supplies any, lazily create the HTTP client held by ProxyBase, then map the response to a
 * result. Only a 200 with a non-blank body counts as success. Coroutine cancellation propagates,
 * and any other exception becomes a generic InternalServerError failure.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.dto.PlannedMaintenanceDto
import com.mimerio.aristonnet.data.remote.dto.TokenDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.ProxyBase
import com.mimerio.aristonnet.data.remote.services.interfaces.IServiceStatusProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.util.encodeBase64
import kotlin.coroutines.cancellation.CancellationException

class StatusProxy : ProxyBase(), IServiceStatusProxy {
    override suspend fun statusAsync(
        token: String, statusUrl: String
    ): ProxyResultWithT<PlannedMaintenanceDto> {
        // The header pair is built before the try block, so it exists even if the request is never
        // sent.
        val authorization = Pair("Authorization", "Bearer ${token}")
        try {
            // The connectivity check runs before the mock lookup, so no network means failure even
            // when mocked data exists.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The status URL is already absolute, so the base URL is not prepended
            val absoluteUrl = true
            val url = if (absoluteUrl) statusUrl else "${proxySettings.baseUrl(true)}/$statusUrl"
            // A non-null mock result is returned unchanged and no HTTP request is made; the cast
            // is unchecked.
            getMockedData<PlannedMaintenanceDto>(url, HttpMethod.Get)?.let {
                @Suppress("UNCHECKED_CAST")
                return it as ProxyResultWithT<PlannedMaintenanceDto>
            }
            // The client is created on first use and stored in the shared field, so later calls
            // from either method reuse it.
            if (client == null) {
                client = createHttpClient()
            }
            val response = client?.get(url) {
                contentType(ContentType.Application.Json)
                header(authorization.first, authorization.second)
            }
            // The body is read as text before the status check, so failure results can carry the
            // raw server response.
            val body = response?.bodyAsText()
            if (response == null || body == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Any status other than 200 is a failure, including other 2xx codes such as 201 or
            // 204, and it keeps the server's status.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<PlannedMaintenanceDto>(false, response.status, null).withResponseContent(body)
            }
            // A 200 with a blank or whitespace-only body is still a failure, but it reports the OK
            // status.
            if (body.isBlank()) {
                return ProxyResultWithT<PlannedMaintenanceDto>(false, response.status, null).withResponseContent(body)
            }
            return ProxyResultWithT(true, response.status, response.body<PlannedMaintenanceDto?>())
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the generic catch below does not swallow it as an
            // ordinary error.
            throw ex
        } catch (ex: Exception) {
            // Any other exception, including InternetUnreachableException, is only logged, and the call
            // falls through to the generic InternalServerError failure below.
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        // This line is reached only after the catch for a non-cancellation exception.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun tokenAsync(
        clientId: String,
        clientSecret: String,
        grantType: String,
        scope: String,
        tokenUrl: String
    ): ProxyResultWithT<TokenDto> {
        // For example, clientId "id" and clientSecret "secret" give "Basic " followed by the
        // Base64 of "id:secret".
        val basic = "${clientId}:${clientSecret}".encodeToByteArray().let { bytes ->
            "Basic ${bytes.encodeBase64()}"
        }
        // With grantType "client_credentials" and scope "s" this yields
        // "?grant_type=client_credentials&scope=s". Values are URL-encoded.
        val queryParams = mapOf(
            "grant_type" to grantType, "scope" to scope
        ).map { (key, value) -> "$key=${value.encodeURLParameter()}" }.joinToString(prefix = "?", separator = "&")
        // The query string is appended directly with "?", so tokenUrl is expected to have no query
        // of its own.
        val url = "$tokenUrl$queryParams"
        val authorization = Pair("Authorization", basic)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The token URL is already absolute, so the base URL is not prepended
            val absoluteUrl = true
            val requestUrl = if (absoluteUrl) url else "${proxySettings.baseUrl(true)}/$url"
            getMockedData<TokenDto>(requestUrl, HttpMethod.Post)?.let {
                @Suppress("UNCHECKED_CAST")
                return it as ProxyResultWithT<TokenDto>
            }
            if (client == null) {
                client = createHttpClient()
            }
            // The grant parameters go in the query string, and no request body is set despite the
            // form content type.
            val response = client?.post(requestUrl) {
                contentType(ContentType.Application.FormUrlEncoded)
                header(authorization.first, authorization.second)
            }
            val body = response?.bodyAsText()
            if (response == null || body == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<TokenDto>(false, response.status, null).withResponseContent(body)
            }
            if (body.isBlank()) {
                return ProxyResultWithT<TokenDto>(false, response.status, null).withResponseContent(body)
            }
            // On success the body is deserialized into a TokenDto; the failure paths mirror
            // statusAsync.
            return ProxyResultWithT(true, response.status, response.body<TokenDto?>())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
