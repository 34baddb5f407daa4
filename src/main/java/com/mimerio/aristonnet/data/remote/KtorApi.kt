/*
 * Wraps a shared Ktor HttpClient in suspend request helpers that turn each HTTP call into a
 * ProxyResultWithT<T>. Before sending, each request helper asks the connectivity checker whether
 * the internet is reachable. It then builds the URL from the proxy settings' base URL or takes it
 * verbatim, and all but the personalized-header delete consult getMockedData first. The client
 * field is created on the first request and reused until closeClient releases it. Responses are
 * classified the same way everywhere: only status 200 with a non-blank body counts as success and
 * is deserialized into T.
 */
package com.mimerio.aristonnet.data.remote

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IProxySettings
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import kotlin.Pair
import kotlin.coroutines.cancellation.CancellationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Subclasses get the four collaborators from Koin lazily, on first access, so a Koin context must
 * be running before any helper is called.
 */
abstract class KtorApi : KoinComponent {
    val connectivityChecker: IConnectivityChecker by inject()
    val appInfo: IAppInfo by inject()
    val appState: IReadOnlyAppState by inject()
    val proxySettings: IProxySettings by inject()

    /**
     * Shared by every helper: it stays null until the first request builds it through
     * createHttpClient, and closeClient sets it back to null so the next request builds a fresh
     * one. The helpers are public inline functions, which may only reference public members, so
     * this field and the injected ones cannot become private without breaking them.
     */
    var client: HttpClient? = null

    /**
     * Sends a JSON POST to the base URL plus relativeUrl. The token's header is attached only when
     * the token is present and authenticated; an unauthenticated token sends the request without
     * it. T is reified so that a 200 body can be deserialized into the caller's type.
     */
    suspend inline fun <reified T> executePost(
        relativeUrl: String,
        authToken: AuthToken?,
        contentBody: Any? = null
    ): ProxyResultWithT<T> {
        // Any exception inside, including the InternetUnreachableException thrown on the next
        // line, ends in the generic catch and becomes a failed result with status 500, so callers
        // see no exception except cancellation.
        return try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()

            // With a base of B and relativeUrl "devices", the request goes to B/devices; nothing
            // trims slashes, so a relativeUrl starting with "/" produces a double slash.
            val url = "${proxySettings.baseUrl(true)}/$relativeUrl"

            // A mocked response, when available, replaces the real request
            val mockedData: ProxyResultWithT<T>? = getMockedData(url, HttpMethod.Post)
            // The mocked result is returned as it is, so none of the status classification below
            // applies to it.
            if (mockedData != null)
                return mockedData

            // Because creation happens here, the first request made through any helper pays for
            // building the client, and later requests reuse it.
            if (client == null)
                client = createHttpClient()

            // client?.post yields null only if client is still null, and the branch below reports
            // that case as a 500.
            val response: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.Json)

                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)

                if (contentBody != null) {
                    setBody(contentBody)
                    // Logs the body's toString at info level, so whatever the body holds ends up
                    // in the log.
                    LoggerUtils.info("HTTP_CLIENT", "$contentBody")
                }
            }
            // The whole body is read as text first so that the non-200 and blank branches can
            // attach it to the result through withResponseContent.
            val responseBody = response?.bodyAsText()
            if (response == null || responseBody == null) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } else if (response.status != HttpStatusCode.OK) {
                // Only exactly 200 counts as success: a 201 or 204 lands here as a failure that
                // carries its own status and the raw body text.
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else if (responseBody.isBlank()) {
                // A 200 with an empty or whitespace-only body is also a failure and keeps status
                // 200, so a success result always comes from a non-blank body.
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else {
                // result comes from body<T?>(), so a body that deserializes to null still yields
                // success = true with a null result. A body that doesn't match T throws and falls
                // into the catch as a 500.
                ProxyResultWithT(
                    success = true,
                    statusCode = response.status,
                    result = response.body<T?>()
                )
            }
        } catch (ex: CancellationException) {
            // Rethrown ahead of the generic catch so that coroutine cancellation propagates;
            // without this it would be swallowed and reported as a 500 failure.
            throw ex
        } catch (ex: Exception) {
            // Logs the full stack trace and returns a bare failure with no response content, so a
            // caller cannot tell a connectivity failure from a network or parsing error by status
            // alone.
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        }
    }

    // When httpClient is true, relativeUrl is used as an absolute URL
    suspend inline fun <reified T> executePostWithPersonalizedHeaders(
        relativeUrl: String,
        personalizedHeaders: Pair<String, String>?,
        httpClient: Boolean = false,
        contentBody: Any? = null
    ): ProxyResultWithT<T> {
        // Unlike executePost, this declares form-url-encoded content and takes one arbitrary
        // header pair instead of an AuthToken; a null pair sends no extra header.
        return try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()

            // With the default false and relativeUrl "x", the request goes to base/x; with true,
            // "x" itself must already be a full URL.
            val url = if (httpClient) {
                relativeUrl
            } else {
                "${proxySettings.baseUrl(true)}/$relativeUrl"
            }

            val mockedData: ProxyResultWithT<T>? = getMockedData(url, HttpMethod.Post)
            if (mockedData != null)
                return mockedData

            if (client == null)
                client = createHttpClient()

            val response: HttpResponse? = client?.post {
                url(url)
                // The declared content type is form-url-encoded whatever contentBody holds, and
                // the body is not logged here.
                contentType(ContentType.Application.FormUrlEncoded)

                personalizedHeaders?.let {
                    header(it.first, it.second)
                }

                if (contentBody != null) {
                    setBody(contentBody)
                }
            }
            val responseBody = response?.bodyAsText()
            if (response == null || responseBody == null) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } else if (response.status != HttpStatusCode.OK) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else if (responseBody.isBlank()) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else {
                ProxyResultWithT(
                    success = true,
                    statusCode = response.status,
                    result = response.body<T?>()
                )
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        }
    }

    /**
     * Requests a client-credentials token. The header pair is required rather than optional, and
     * the mock lookup still runs against the verbatim URL.
     */
    suspend inline fun <reified T> executePostMidasToken(
        relativeUrl: String,
        personalizedHeaders: Pair<String, String>,
    ): ProxyResultWithT<T> {
        return try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()

            // No base URL is prefixed here, so relativeUrl must always be absolute.
            val url = relativeUrl

            val mockedData: ProxyResultWithT<T>? = getMockedData(url, HttpMethod.Post)
            if (mockedData != null)
                return mockedData

            if (client == null)
                client = createHttpClient()

            val response: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.FormUrlEncoded)
                header(personalizedHeaders.first, personalizedHeaders.second)

                // The form body is fixed to grant_type client_credentials and the scope on the
                // next lines, so callers cannot change either.
                setBody(FormDataContent(Parameters.build {
                    append("grant_type", "client_credentials")
                    append("scope", "ariston/midas.read")
                }))
            }
            val responseBody = response?.bodyAsText()
            if (response == null || responseBody == null) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } else if (response.status != HttpStatusCode.OK) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else if (responseBody.isBlank()) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else {
                ProxyResultWithT(
                    success = true,
                    statusCode = response.status,
                    result = response.body<T?>()
                )
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        }
    }

    /**
     * Same flow as executePost but with DELETE: HttpMethod.Delete is passed to the mock lookup,
     * and the body is not logged.
     */
    suspend inline fun <reified T> executeDelete(
        relativeUrl: String,
        authToken: AuthToken?,
        contentBody: Any? = null
    ): ProxyResultWithT<T> {
        return try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()

            val url = "${proxySettings.baseUrl(true)}/$relativeUrl"

            val mockedData: ProxyResultWithT<T>? = getMockedData(url, HttpMethod.Delete)
            if (mockedData != null)
                return mockedData

            if (client == null)
                client = createHttpClient()

            val response: HttpResponse? = client?.delete {
                url(url)
                contentType(ContentType.Application.Json)

                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)

                if (contentBody != null) {
                    setBody(contentBody)
                }
            }
            val responseBody = response?.bodyAsText()
            if (response == null || responseBody == null) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } else if (response.status != HttpStatusCode.OK) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else if (responseBody.isBlank()) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else {
                ProxyResultWithT(
                    success = true,
                    statusCode = response.status,
                    result = response.body<T?>()
                )
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        }
    }

    /**
     * Same flow as executeDelete with GET. When contentBody is given it is set as the GET's
     * request body, and the JSON content type is declared even when no body is sent.
     */
    suspend inline fun <reified T> executeGet(
        relativeUrl: String,
        authToken: AuthToken?,
        contentBody: Any? = null
    ): ProxyResultWithT<T> {
        return try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()

            val url = "${proxySettings.baseUrl(true)}/${relativeUrl}"

            val mockedData: ProxyResultWithT<T>? = getMockedData(url, HttpMethod.Get)
            if (mockedData != null)
                return mockedData

            if (client == null)
                client = createHttpClient()

            val response: HttpResponse? = client?.get {
                url(url)
                contentType(ContentType.Application.Json)

                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)

                if (contentBody != null) {
                    setBody(contentBody)
                }
            }

            val responseBody = response?.bodyAsText()
            if (response == null || responseBody == null) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } else if (response.status != HttpStatusCode.OK) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else if (responseBody.isBlank()) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else {
                ProxyResultWithT(
                    success = true,
                    statusCode = response.status,
                    result = response.body<T?>()
                )
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        }
    }

    // When httpClient is true, relativeUrl is used as an absolute URL
    suspend inline fun <reified T> executeGetWithPersonalizedHeaders(
        relativeUrl: String,
        personalizedHeaders: Pair<String, String>?,
        httpClient: Boolean = false,
        contentBody: Any? = null
    ): ProxyResultWithT<T> {
        return try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()

            val url = if (httpClient) {
                relativeUrl
            } else {
                "${proxySettings.baseUrl(true)}/$relativeUrl"
            }

            val mockedData: ProxyResultWithT<T>? = getMockedData(url, HttpMethod.Get)
            if (mockedData != null)
                return mockedData

            if (client == null)
                client = createHttpClient()

            val response: HttpResponse? = client?.get {
                url(url)
                // Unlike the POST variant with personalized headers, this declares JSON rather
                // than form-url-encoded content.
                contentType(ContentType.Application.Json)

                personalizedHeaders?.let {
                    header(it.first, it.second)
                }

                if (contentBody != null) {
                    setBody(contentBody)
                }
            }

            val responseBody = response?.bodyAsText()
            if (response == null || responseBody == null) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } else if (response.status != HttpStatusCode.OK) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else if (responseBody.isBlank()) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else {
                ProxyResultWithT(
                    success = true,
                    statusCode = response.status,
                    result = response.body<T?>()
                )
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        }
    }

    /**
     * Applies the same four-way classification the execute helpers use to a response obtained
     * elsewhere. A null response or body gives 500; a non-200 status or blank body gives a failure
     * with the body attached; anything else gives success with the body deserialized. It does not
     * catch, so a deserialization error propagates to its caller.
     */
    suspend inline fun <reified T> createProxyResult(
        response: HttpResponse?
    ): ProxyResultWithT<T> {
        val responseBody = response?.bodyAsText()
        val result =
            if (response == null || responseBody == null) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } else if (response.status != HttpStatusCode.OK) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else if (responseBody.isBlank()) {
                ProxyResultWithT<T>(
                    success = false,
                    statusCode = response.status,
                    result = null
                ).withResponseContent(responseBody)
            } else {
                ProxyResultWithT(
                    success = true,
                    statusCode = response.status,
                    result = response.body<T?>()
                )
            }
        return result
    }

    // When httpClient is true, relativeUrl is used as an absolute URL
    suspend inline fun <reified T> executeDeleteWithPersonalizedHeaders(
        relativeUrl: String,
        personalizedHeaders: Pair<String, String>?,
        authToken: AuthToken?,
        httpClient: Boolean = false,
        contentBody: Any? = null
    ): ProxyResultWithT<T> {

        // No try/catch wraps this helper, so InternetUnreachableException, network errors and
        // deserialization errors reach the caller instead of becoming a 500 result. No mocked data
        // is consulted either.
        val url = if (httpClient) {
            relativeUrl
        } else {
            "${proxySettings.baseUrl(true)}/$relativeUrl"
        }

        if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()

        if (client == null)
            client = createHttpClient()

        val response: HttpResponse? = client?.delete {
            url(url)
            contentType(ContentType.Application.Json)

            personalizedHeaders?.let {
                header(it.first, it.second)
            }

            // The personalized pair and the token header are each added when present, so one
            // request can carry both; if they share a name, both values are appended.
            if (authToken != null && authToken.authenticated)
                header(authToken.httpHeader, authToken.value)

            if (contentBody != null) {
                setBody(contentBody)
            }
        }

        val responseBody = response?.bodyAsText()
        // The if-chain is returned directly and follows the same status and blank-body rules as
        // the other helpers.
        return if (response == null || responseBody == null) {
            ProxyResultWithT<T>(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        } else if (response.status != HttpStatusCode.OK) {
            ProxyResultWithT<T>(
                success = false,
                statusCode = response.status,
                result = null
            ).withResponseContent(responseBody)
        } else if (responseBody.isBlank()) {
            ProxyResultWithT<T>(
                success = false,
                statusCode = response.status,
                result = null
            ).withResponseContent(responseBody)
        } else {
            ProxyResultWithT(
                success = true,
                statusCode = response.status,
                result = response.body<T?>()
            )
        }
    }

    /**
     * The second argument is true when either the test or the dev backend option is set. It is
     * read from appState each time a client is built, so changing either option affects only
     * clients created after closeClient.
     */
    fun createHttpClient(): HttpClient =
        createUnsafeHttpClient(appInfo, appState.appOptions.useTestBackend || appState.appOptions.useDevBackend)

    /**
     * Closes the current client and clears the field, so the next helper call builds a new client
     * rather than reusing the closed one.
     */
    fun closeClient() {
        client?.close()
        client = null
    }
}
