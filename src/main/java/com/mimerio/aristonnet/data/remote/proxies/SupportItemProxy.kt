/*
 * Fetches the support item for one gateway with a GET request and wraps the outcome in a
 * ProxyResultWithT, which carries a success flag, an HTTP status and an optional body. The method
 * first checks connectivity, then lets getMockedData short-circuit the request. Next it lazily
 * creates the Ktor client inherited from ProxyBase, and only then sends the request. Exceptions
 * other than coroutine cancellation are logged and turned into a failed InternalServerError
 * result.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.KtorApi
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISupportItemProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

class SupportItemProxy : ProxyBase(), ISupportItemProxy {
    override suspend fun getSupportItem(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SupportItemDto> {

        val endpoint = "support?gwId={0}"
        // The gatewayId is passed to formatMe for the {0} placeholder, producing a URL relative to
        // the base URL prepended below.
        val url = formatMe(endpoint, gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) {
                // Thrown so that the generic catch below logs it and the method falls through to
                // the InternalServerError failure result.
                throw InternetUnreachableException()
            }

            val hostUrl = "${proxySettings.baseUrl(true)}/$url"

            // Override data for testing purposes
            val overrideData = getMockedData<SupportItemDto>(hostUrl, HttpMethod.Get)
            if (overrideData != null) return overrideData

            // The client is created once and kept on the instance, so later calls reuse it.
            if (client == null) {
                client = createHttpClient()
            }

            val response: HttpResponse? = client?.request(hostUrl) {
                contentType(ContentType.Application.Json)

                // The token header is added only when the token reports itself authenticated;
                // otherwise the request is sent without it.
                if ((authToken?.authenticated) == true) {
                    header(authToken.httpHeader, authToken.value)
                }

                method = HttpMethod.Get
            }

            // The body is read as text here so it can be checked for blankness and attached to
            // failure results.
            val content = response?.bodyAsText()

            if (response == null || content == null) {
                return ProxyResultWithT(
                    false,
                    HttpStatusCode.InternalServerError,
                    null
                )
            }

            if (response.status == HttpStatusCode.OK) {
                // A 200 with a blank body counts as a failure, but it still reports the status and
                // the empty content.
                if (content.isNotBlank()) {
                    return ProxyResultWithT(
                        true,
                        response.status,
                        response.body<SupportItemDto?>()
                    )
                } else {
                    return ProxyResultWithT<SupportItemDto>(
                        false,
                        response.status,
                        null
                    ).withResponseContent(content)
                }
            } else {
                return ProxyResultWithT<SupportItemDto>(
                    false,
                    response.status,
                    null
                ).withResponseContent(content)
            }
        } catch (ex: CancellationException) {
            // Rethrown so that coroutine cancellation propagates rather than being logged and
            // reported as a failure.
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error(
                "KtorApi",
                "Exception in executePost " + ex.stackTraceToString(),
            )
        }

        // Reached only after a caught exception, since every other path returns earlier.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
