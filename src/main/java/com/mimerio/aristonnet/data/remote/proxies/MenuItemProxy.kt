/*
 * Reads and writes menu item values for one gateway over HTTP, reporting every outcome as a
 * ProxyResultWithT instead of throwing, except for cancellation. Both operations build a
 * "v2/menuItems/{gatewayId}" path with query parameters and check connectivity. Each then returns
 * a mock if getMockedData yields one, creates the inherited client on first use, and sends the
 * request with the auth header when the token is authenticated. Finally each maps the response
 * through the same ordered branches. Any exception other than cancellation is logged and becomes a
 * failed InternalServerError result.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.MenuItemInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMenuItemProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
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

class MenuItemProxy : ProxyBase(), IMenuItemProxy {
    override suspend fun get(
        authToken: AuthToken,
        gatewayId: String,
        menuItems: Iterable<eMenuItemDto>,
        cultureInfo: LocaleShared
    ): ProxyResultWithT<List<MenuItemInfoDto>> {
        // formatMe puts gatewayId into the {0} slot, and the builder appends the requested items,
        // the culture and the ProxyBase measurement-system flag as query parameters.
        val path = "v2/menuItems/{0}".formatMe(gatewayId) +
                queryStringBuilder()
                    .menuItems(menuItems)
                    .culture(cultureInfo)
                    .usMeasurementSystem(ProxyBase.usMeasurementSystem)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                // Thrown inside the try, so the generic catch below turns it into a failed
                // InternalServerError result rather than letting it reach the caller.
                throw InternetUnreachableException()
            }
            // getMockedData receives this full URL, query string included, together with the HTTP
            // method.
            val url = proxySettings.baseUrl(true) + "/" + path
            // A registered mock short-circuits the real request
            val mockedData: ProxyResultWithT<List<MenuItemInfoDto>>? = getMockedData(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The client is built on the first call and kept in the inherited field, so later
            // calls reuse it.
            if (client == null) {
                client = createHttpClient()
            }
            val httpResponse = client?.get(url) {
                contentType(ContentType.Application.Json)
                // Without an authenticated token, the request goes out with no auth header.
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            val responseContent = httpResponse?.bodyAsText()

            // The null case comes first so later branches can use the response and text as
            // non-null. A non-OK status keeps the raw text, so a 401 with body "denied" gives
            // false, 401, content "denied". A 200 with a blank body also fails. Only after both
            // checks is the body deserialized into the list.
            return when {
                httpResponse == null || responseContent == null -> ProxyResultWithT<List<MenuItemInfoDto>>(
                    false,
                    HttpStatusCode.InternalServerError,
                    null
                )

                httpResponse.status != HttpStatusCode.OK -> ProxyResultWithT<List<MenuItemInfoDto>>(
                    false,
                    httpResponse.status,
                    null
                )
                    .withResponseContent(responseContent)

                responseContent.isBlank() -> ProxyResultWithT<List<MenuItemInfoDto>>(
                    false,
                    httpResponse.status,
                    null
                )
                    .withResponseContent(responseContent)

                else -> ProxyResultWithT<List<MenuItemInfoDto>>(
                    true, httpResponse.status, httpResponse.body<List<MenuItemInfoDto>?>()
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so the coroutine's cancellation is not swallowed by the Exception catch
            // below.
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Every branch inside the try returns, so this line is reached only after a logged
        // exception.
        return ProxyResultWithT<List<MenuItemInfoDto>>(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun set(
        authToken: AuthToken,
        gatewayId: String,
        values: Map<eMenuItemDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        // An empty map succeeds at once, with no connectivity check and no request.
        if (values.isEmpty())
            return ProxyResultWithT(true, 200, Unit)

        // Unlike get, the path carries no item or culture parameters, because the items travel in
        // the body.
        val path =
            "v2/menuItems/{0}".formatMe(gatewayId) +
                    queryStringBuilder()
                        .usMeasurementSystem(usMeasurementSystem)
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = proxySettings.baseUrl(true) + "/" + path
            // A registered mock short-circuits the real request
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(url, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpResponse = client?.post(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // The whole map is sent as the JSON body, keyed by eMenuItemDto with a
                // ChangeValueDto<Double> per item.
                setBody<Any>(values)
                // Runs while the request is being built, so the values are logged before anything
                // is sent.
                LoggerUtils.info("HTTP_CLIENT", values.toString())
            }
            val responseContent = httpResponse?.bodyAsText()

            return when {
                httpResponse == null || responseContent == null -> ProxyResultWithT<Unit>(
                    false,
                    HttpStatusCode.InternalServerError,
                    null
                )

                httpResponse.status != HttpStatusCode.OK -> ProxyResultWithT<Unit>(
                    false,
                    httpResponse.status,
                    null
                )
                    .withResponseContent(responseContent)

                // A blank 200 counts as failure here as well, so a successful set needs a
                // non-blank response body.
                responseContent.isBlank() -> ProxyResultWithT<Unit>(
                    false,
                    httpResponse.status,
                    null
                )
                    .withResponseContent(responseContent)

                else -> ProxyResultWithT<Unit>(
                    true, httpResponse.status, httpResponse.body<Unit?>()
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after a logged exception, as in get.
        return ProxyResultWithT<Unit>(false, HttpStatusCode.InternalServerError, null)
    }
}
