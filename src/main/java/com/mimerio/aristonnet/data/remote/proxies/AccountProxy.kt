/*
 * Sends the account HTTP calls (login, session registration, account fetch and two terms
 * acceptances) through one shared pattern, and wraps each outcome in a ProxyResultWithT. Every
 * method checks connectivity, builds the URL from proxySettings, and returns a mocked result when
 * getMockedData supplies one. Otherwise it lazily creates the inherited client and executes a JSON
 * request, adding the token header only when the token is authenticated. A response counts as
 * success only with status 200 and a non-blank body, which is then deserialized into the result
 * type. Other responses carry their status and raw text, and exceptions other than cancellation
 * collapse into an InternalServerError result.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.AccountDto
import com.mimerio.aristonnet.data.remote.dto.LoginRequestDto
import com.mimerio.aristonnet.data.remote.dto.LoginResultDto
import com.mimerio.aristonnet.data.remote.dto.NewMobileAppUserSessionDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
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

/**
 * Inherits client, connectivityChecker, proxySettings and createHttpClient from ProxyBase. Client
 * is stored on the instance, so the first call that finds it null creates it, and later calls on
 * the same proxy reuse it.
 */
class AccountProxy : ProxyBase(), IAccountProxy {

    override suspend fun login(
        request: LoginRequestDto,
        secure: Boolean
    ): ProxyResultWithT<LoginResultDto> {

        val route = "v2/accounts/login"
        // Login sends AuthToken.none, so the authorization header below is added only if that
        // token reports itself authenticated.
        val authToken = AuthToken.none

        try {
            // The thrown InternetUnreachableException is caught by the generic handler at the end.
            // An offline device therefore gets an InternalServerError result and a log entry, not
            // an exception at the caller.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // baseUrl(true), a slash and the route form the full address, which is also what the
            // mock lookup receives.
            val requestUrl = proxySettings.baseUrl(true) + "/" + route
            // A non-null mocked result is returned as-is, before any client is created or request
            // sent, so it skips every status and body check below.
            val mockedData: ProxyResultWithT<LoginResultDto>? = getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            // If createHttpClient yields null, response stays null and the method reports
            // InternalServerError.
            if (client == null) {
                client = createHttpClient()
            }
            // Copied into a local so the null check below can smart-cast; the mutable inherited
            // property could not be.
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                // authToken here is always AuthToken.none, never null, so only its authenticated
                // flag decides whether the header is sent.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (request != null) {
                    // The login body carries credentials, so it is not written to the log
                    builder.setBody<Any>(request)
                }
                builder.method = HttpMethod.Post
                // execute() without a block reads the whole response into memory, which lets both
                // bodyAsText and body read the payload below.
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only exactly 200 counts. For example, a 201 or 204 goes back as a failure carrying
            // that status and the raw response text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<LoginResultDto>(false, response.status, null).withResponseContent(content)
            }
            // A 200 with an empty or whitespace-only body is still a failure, so deserialization
            // never runs on blank content.
            if (content.isBlank()) {
                return ProxyResultWithT<LoginResultDto>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            // Deserialized from the same buffered body; a payload that does not match
            // LoginResultDto throws and ends in the catch below.
            return ProxyResultWithT(true, code, response.body<LoginResultDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after a caught exception. The log text says executePost for every method
        // here, including the GET.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun newMobileAppUserSession(
        authToken: AuthToken,
        session: NewMobileAppUserSessionDto
    ): ProxyResultWithT<Unit> {
        val route = "v2/accounts/newMobileAppUserSession"
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + route
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (session != null) {
                    builder.setBody<Any>(session)
                    // Unlike login, this request body is written to the info log through its
                    // toString.
                    LoggerUtils.info("HTTP_CLIENT", session.toString())
                }
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            // For this Unit endpoint the server must still return a non-blank body with the 200;
            // an empty 200 is reported as a failure.
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            return ProxyResultWithT(true, code, response.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun getMyAccount(authToken: AuthToken): ProxyResultWithT<AccountDto> {
        val route = "v2/accounts/my"
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + route
            // The mock is looked up with HttpMethod.Get, matching the method sent below.
            val mockedData: ProxyResultWithT<AccountDto>? = getMockedData(requestUrl, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                // The JSON content type is set even though this GET carries no body.
                builder.contentType(ContentType.Application.Json)
                // The header is sent only for an authenticated token; otherwise the request goes
                // out without it, and the server's status decides the result.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<AccountDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<AccountDto>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            return ProxyResultWithT(true, code, response.body<AccountDto?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Follows the same flow as newMobileAppUserSession but posts no body; only the route and the
     * token header identify the action.
     */
    override suspend fun acceptCountrySpecificTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit> {
        val route = "v2/accounts/acceptCountrySpecificTermsAndConds"
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + route
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                // No setBody call, so the POST goes out with an empty body.
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            return ProxyResultWithT(true, code, response.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Same flow as acceptCountrySpecificTermsAndConds, differing only in the route.
     */
    override suspend fun acceptGdprTermsAndConds(authToken: AuthToken): ProxyResultWithT<Unit> {
        val route = "v2/accounts/acceptGdprTermsAndConds"
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val requestUrl = proxySettings.baseUrl(true) + "/" + route
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(requestUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpClient = client
            val response: HttpResponse? = if (httpClient == null) {
                null
            } else {
                val builder = HttpRequestBuilder()
                builder.url(requestUrl)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            // As in the other Unit calls, a blank 200 response counts as failure even though no
            // payload is needed.
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content)
            }
            val code = response.status
            return ProxyResultWithT(true, code, response.body<Unit?>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Any exception other than cancellation ends here with InternalServerError, including the
        // connectivity check thrown at the start.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
