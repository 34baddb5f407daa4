/*
 * Fetches the support item for one gateway with an HTTP GET and wraps the outcome in a
 * ProxyResultWithT instead of throwing. The call first checks connectivity, then tries mocked data
 * for the request address, and only then uses the HTTP client. That client is a field inherited
 * from ProxyBase, created on first use and reused afterwards. The response status and body decide
 * between success, failure carrying the body text, and a generic 500.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSupportItemProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

class WheSupportItemProxy : ProxyBase(),
    IWheSupportItemProxy {
    override suspend fun getSupportItem(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SupportItemDto> {
        // The gateway id goes into the gwId query parameter of the relative path, which is built
        // before the try block.
        val uiResourceUrl =
            formatMe("support?gwId={0}", gatewayId)
        try {
            // This check comes before the mock lookup, so mocked data is also returned only when
            // the internet is reachable.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // The full address is used both as the request URL and as the key for the mock lookup.
            val address = proxySettings.baseUrl(true) + "/" + uiResourceUrl
            val mockedData = getMockedData<SupportItemDto>(address, HttpMethod.Get)
            // Mocked data takes precedence over the network and is returned without any status
            // checks.
            if (mockedData != null) {
                return mockedData
            }

            // The client is created once and then kept in the shared field, so later calls reuse
            // it.
            client ?: run {
                client = createHttpClient()
            }

            client?.let { client ->
                var responseContent: String? = null
                var response: HttpResponse? = null
                response = client.prepareRequest {
                    url(address)
                    contentType(ContentType.Application.Json)

                    // The auth header is sent only for an authenticated token; otherwise the
                    // request goes out without credentials.
                    if ((authToken != null) && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Get
                }.execute()
                // The body is read as text first so that failure results can carry the raw
                // content.
                responseContent = response?.bodyAsText()

                return response?.let {
                    if (responseContent != null) {
                        if (response.status == HttpStatusCode.OK) {
                            // A 200 with a blank body counts as a failure, keeping the real status
                            // and the blank content.
                            if (responseContent.isBlank()) {
                                return ProxyResultWithT<SupportItemDto>(false, it.status, null).withResponseContent(
                                    responseContent
                                )
                            }
                            // Deserialization errors here end up in the catch block below.
                            return ProxyResultWithT(
                                success = true,
                                statusCode = it.status,
                                result = (it.body<SupportItemDto?>())
                            )
                        } else {
                            // For a non-200 status, the server's status and text are passed
                            // through to the caller.
                            return ProxyResultWithT<SupportItemDto>(
                                success = false,
                                statusCode = response.status,
                                result = null
                            ).withResponseContent(responseContent)
                        }
                    }
                    return ProxyResultWithT(
                        success = false,
                        statusCode = HttpStatusCode.InternalServerError,
                        result = null
                    )
                } ?: return ProxyResultWithT(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )

            } ?: return ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )

        } catch (e: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation is not turned into an error
            // result.
            throw e
        } catch (e: Exception) {
            // Every other exception, including the unreachable-internet one, is logged and ends in the
            // generic 500 result below, so this method throws to the caller only on cancellation.
            LoggerUtils.error(
                "KtorApi",
                "Exception in executePost ${e.stackTraceToString()}"
            )
        }

        // This result is reached only after a non-cancellation exception has been caught.
        return ProxyResultWithT(
            success = false,
            statusCode = HttpStatusCode.InternalServerError,
            result = null
        )
    }

}
