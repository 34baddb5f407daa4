/*
 * Fetches the predictive-maintenance entries for one gateway as a list. It checks connectivity,
 * builds the URL from the secure base URL, and returns mocked data when any exists for that URL
 * and GET. Otherwise it creates the shared Ktor client if needed and runs a GET carrying the token
 * header. Every outcome is wrapped in ProxyResultWithT, and any exception other than cancellation
 * is logged and reported as InternalServerError.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.PredictiveMaintenanceDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPredictiveMaintenanceProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.helpers.formatMe

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * Proxy to access the webservices exposed by the "Predictive Maintenance" area of the server
 */
class PredictiveMaintenanceProxy() : ProxyBase(), IPredictiveMaintenanceProxy
{
    override suspend fun checkAsync(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<List<PredictiveMaintenanceDto>>
    {
        // The gateway id fills the {0} placeholder of the query string.
        val path = formatMe("v2/predictiveMaintenance?gatewayId={0}", gatewayId)

        try
        {
            // The exception thrown here is caught by the generic handler below, so going offline
            // yields a failed result rather than propagating to the caller.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }

            val finalUrl = proxySettings.baseUrl(true) + "/" + path

            // The mock lookup is keyed on the full URL plus the HTTP method, so the URL must be
            // complete before this check.
            val mockResponse = getMockedData<List<PredictiveMaintenanceDto>>(finalUrl, HttpMethod.Get)

            // Mocking management
            return if (mockResponse != null)
                return mockResponse
            else
            {
                // The client is built only on first use and then reused by later calls.
                if (client == null) {
                    client = createHttpClient()
                }

                val response = client?.prepareRequest {
                    url(finalUrl)
                    contentType(ContentType.Application.Json)
                    // The header is sent only for an authenticated token; otherwise the request
                    // goes out without it.
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Get
                }?.execute()

                // The body is read as text first so it can be attached to failure results; only
                // the success branch deserializes it.
                val responseBody: String? = response?.bodyAsText()
                // A null response happens only when no client exists, and it is reported as
                // InternalServerError.
                if (response == null || responseBody == null) {
                    ProxyResultWithT<List<PredictiveMaintenanceDto>>(false, HttpStatusCode.InternalServerError, null)
                } else if (response.status != HttpStatusCode.OK) {
                    ProxyResultWithT<List<PredictiveMaintenanceDto>>(false, response.status, null).withResponseContent(responseBody)
                } else if (responseBody.isBlank()) {
                    // A 200 with a blank body still counts as a failure but keeps the 200 status.
                    ProxyResultWithT<List<PredictiveMaintenanceDto>>(false, response.status, null).withResponseContent(responseBody)
                } else
                    ProxyResultWithT<List<PredictiveMaintenanceDto>>(true, response.status, response.body<List<PredictiveMaintenanceDto>?>())
            }
        }
        catch (ex: CancellationException)
        {
            // Cancellation is rethrown so the generic catch below does not swallow coroutine
            // cancellation.
            throw ex
        }
        catch (ex: Exception)
        {
            LoggerUtils.error("KtorApi", "Exception in executePost " + ex.stackTraceToString())
            return ProxyResultWithT<List<PredictiveMaintenanceDto>>(false, HttpStatusCode.InternalServerError, null)
        }
    }
}
