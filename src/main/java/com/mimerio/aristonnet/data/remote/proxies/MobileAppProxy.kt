/*
 * Calls the mobile-app endpoints for rating state, registration, unregistration, rating and
 * soft-gating workflow runs, and debug properties. Each public method passes an HTTP method, a
 * relative path, an auth token and an optional body to the single generic helper sendRequest. That
 * helper checks connectivity, returns mocked data when any exists for the built URL, and creates
 * the shared client lazily. It then sends the request and wraps the outcome in a ProxyResultWithT.
 * Any Exception other than cancellation becomes an unsuccessful result with status 500 instead of
 * reaching the caller.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.AppRatingStateResponseDto
import com.mimerio.aristonnet.data.remote.dto.AppRatingWorkflowRunDto
import com.mimerio.aristonnet.data.remote.dto.MobileAppRegistrationDto
import com.mimerio.aristonnet.data.remote.dto.MobileDebugPropertiesDto
import com.mimerio.aristonnet.data.remote.dto.SoftGatingWorkflowRunDto
import com.mimerio.aristonnet.data.remote.dto.eBrandDto
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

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
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.coroutines.cancellation.CancellationException

/**
 * Relies on the inherited connectivityChecker, proxySettings, client, createHttpClient and
 * queryStringBuilder. The client field is shared by every request made through this instance.
 */
class MobileAppProxy: ProxyBase(), IMobileAppProxy  {
    override suspend fun appRatingState(
        authToken: AuthToken,
        appVersion: String,
        brand: eBrand,
        os: eMobileOperatingSystemDto,
        osVersion: String,
        deviceManufacturer: String,
        deviceModel: String,
        currentGatewayId: String,
        isHea: Boolean
    ): ProxyResultWithT<AppRatingStateResponseDto> {
        // The query is built with addOrReplace, so a repeated key keeps only its last value. Its
        // string form is appended directly after the path on the return line.
        val query = queryStringBuilder()
        query.addOrReplace("appVersion", appVersion)
        query.addOrReplace("brand", brand)
        query.addOrReplace("os", os)
        query.addOrReplace("osVersion", osVersion)
        query.addOrReplace("deviceManufacturer", deviceManufacturer)
        query.addOrReplace("deviceModel", deviceModel)
        query.addOrReplace("gatewayId", currentGatewayId)
        return sendRequest(HttpMethod.Get, "mobileApp/appRatingState$query", authToken)
    }

    /**
     * The id is JSON-encoded before sending, so the body is a quoted JSON string literal rather
     * than the bare text.
     */
    override suspend fun unregister(
        authToken: AuthToken,
        registrationId: String
    ): ProxyResultWithT<Unit> = sendRequest(
        HttpMethod.Post, "mobileApp/unregister", authToken,
        Json.encodeToString(registrationId)
    )

    override suspend fun appRatingWorkflowRun(
        authToken: AuthToken,
        dto: AppRatingWorkflowRunDto
    ): ProxyResultWithT<Unit> = sendRequest(
        HttpMethod.Post, "mobileApp/appRatingWorkflowRun", authToken, dto
    )

    /**
     * Copies every argument into a fresh SoftGatingWorkflowRunDto, which is sent as the POST body.
     * The like flag maps to isLiked and the brand maps to mBrand.
     */
    override suspend fun appRatingSendSoftGating(
        authToken: AuthToken,
        appVersion: String,
        brand: eBrandDto,
        os: eMobileOperatingSystemDto,
        osVersion: String,
        deviceManufacturer: String,
        deviceModel: String,
        systemLanguage: String,
        correlationId: String,
        like: Boolean,
        review: String,
    ): ProxyResultWithT<Unit> = sendRequest(
        HttpMethod.Post, "mobileApp/softGatingWorkflowRun", authToken,
        SoftGatingWorkflowRunDto().apply {
            this.appVersion = appVersion
            this.mBrand = brand
            this.correlationId = correlationId
            this.deviceManufacturer = deviceManufacturer
            this.deviceModel = deviceModel
            this.isLiked = like
            this.operatingSystem = os
            this.osVersion = osVersion
            this.review = review
            this.systemLanguage = systemLanguage
        }
    )

    /**
     * AuthToken.none is passed, and sendRequest only adds an auth header for an authenticated
     * token.
     */
    override suspend fun mobileDebugProperties(): ProxyResultWithT<MobileDebugPropertiesDto> = sendRequest(
        HttpMethod.Get, "mobileApp/debugProps", AuthToken.none
    )

    override suspend fun register(authToken: AuthToken, registrationDto: MobileAppRegistrationDto): ProxyResultWithT<Unit> =
        sendRequest(
            HttpMethod.Post, "mobileApp/register", authToken,
            registrationDto
        )

    // Checks connectivity, returns mocked data when available, otherwise sends the request
    // and parses the body only for a non-blank 200 OK response
    private suspend inline fun <reified T> sendRequest(
        method: HttpMethod,
        path: String,
        authToken: AuthToken?,
        body: Any? = null
    ): ProxyResultWithT<T> {
        try {
            // Reachability is checked before the mock lookup, so even mocked responses need
            // connectivity. A failed check throws, and the catch below turns it into status 500.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + path
            val mockedData: ProxyResultWithT<T>? = getMockedData(url, method)
            if (mockedData != null) {
                return mockedData
            }
            // The client is created on first use and reused after that. If createHttpClient yields
            // null, the response stays null and the call ends as a 500 failure.
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // The header name and value both come from the token itself. A null or
                // unauthenticated token sends the request without auth.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (body != null) {
                    // The body is logged through its toString, which includes every field of a
                    // DTO.
                    builder.setBody<Any>(body)
                    LoggerUtils.info("HTTP_CLIENT", body.toString())
                }
                builder.method = method
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            // A missing client or missing body text is reported as 500, not as the server's
            // status.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only 200 counts as success. For example, a 201 or 204 returns a failure that carries
            // that status and the raw response text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            // A 200 whose body is empty or only whitespace is also reported as unsuccessful. This
            // applies to Unit endpoints too.
            if (content.isBlank()) {
                return ProxyResultWithT<T>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            // The body is deserialized into the reified type T. If that fails, the exception falls
            // to the generic catch and yields a 500 failure.
            val result = response.call.bodyNullable(typeInfo<T?>()) as T?
            return ProxyResultWithT(true, code, result)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // turned into a failed result.
            throw e
        } catch (e: Exception) {
            // Every other exception, including InternetUnreachableException, ends here and becomes a
            // failure with status 500, so callers get a result instead of an exception.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // This line is reached only after a caught exception, because every path through the try
        // returns.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
