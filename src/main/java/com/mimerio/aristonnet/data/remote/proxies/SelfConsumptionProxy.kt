/*
 * Reads and sets the self-consumption state of a gateway through the same remote path, one method
 * using GET and the other using POST. Both methods follow the same steps: check connectivity,
 * build the URL from the proxy settings, return mocked data if there is any, create the shared
 * HTTP client if needed, send JSON, and map the response to a ProxyResultWithT. Only a 200
 * response with a non-blank body counts as success. Any exception other than cancellation is
 * logged and becomes an InternalServerError failure.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionRequestDto
import com.mimerio.aristonnet.data.remote.dto.HemSelfConsumptionResponseDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISelfConsumptionProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * The connectivity checker, proxy settings, client field and createHttpClient are used through
 * this without being declared here, so they come from ProxyBase.
 */
class SelfConsumptionProxy : ProxyBase(), ISelfConsumptionProxy {
    override suspend fun getSelfConsumptionState(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<HemSelfConsumptionResponseDto> {
        val path = "v2/velis/hem/selfConsumption/{0}".formatMe(gatewayId);
        try {
            // This exception is caught by the generic handler below, so when there is no
            // connection the caller gets a logged InternalServerError result, not a thrown
            // exception.
            if (!this.connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException();
            }
            val requestUrl = this.proxySettings.baseUrl(true) + "/" + path;
            // A mocked result returns early, before any client is created or request is sent.
            val mockedData: ProxyResultWithT<HemSelfConsumptionResponseDto>? =
                getMockedData(requestUrl, HttpMethod.Get);
            if (mockedData != null) {
                return mockedData;
            }
            // The client is created on first use and then kept on this instance for later calls.
            if (this.client == null) {
                this.client = this.createHttpClient();
            }
            val response = this.client?.get {
                url(requestUrl)
                contentType(ContentType.Application.Json)
                // The auth header is added only when the token is authenticated; otherwise the
                // request goes out without it.
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            };
            val content = response?.bodyAsText();
            // The response is null only when the client is still null after createHttpClient.
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null);
            }
            // A non-OK status, such as 401, is returned as a failure with that status and the raw
            // body text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<HemSelfConsumptionResponseDto>(false, response.status, null)
                    .withResponseContent(content);
            }
            // A 200 response with a blank body is still treated as a failure, and the result keeps
            // the 200 status.
            if (content.isBlank()) {
                return ProxyResultWithT<HemSelfConsumptionResponseDto>(false, response.status, null)
                    .withResponseContent(content);
            }
            val code = response.status;
            return ProxyResultWithT(true, code, response.body<HemSelfConsumptionResponseDto?>());
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString());
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null);
    }

    override suspend fun postSelfConsumptionEnabled(
        authToken: AuthToken,
        gatewayId: String,
        hemSelfConsumptionRequestDTO: HemSelfConsumptionRequestDto
    ): ProxyResultWithT<Unit> {
        val path = "v2/velis/hem/selfConsumption/{0}".formatMe(gatewayId);
        try {
            if (!this.connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException();
            }
            val requestUrl = this.proxySettings.baseUrl(true) + "/" + path;
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(requestUrl, HttpMethod.Post);
            if (mockedData != null) {
                return mockedData;
            }
            if (this.client == null) {
                this.client = this.createHttpClient();
            }
            val response = this.client?.post {
                url(requestUrl)
                contentType(ContentType.Application.Json)
                if (authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // The request DTO is sent as the body and logged through its toString.
                setBody<Any>(hemSelfConsumptionRequestDTO)
                LoggerUtils.info("HTTP_CLIENT", hemSelfConsumptionRequestDTO.toString())
            };
            val content = response?.bodyAsText();
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null);
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content);
            }
            // For this POST, a 200 reply with an empty body is reported as a failure.
            if (content.isBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(content);
            }
            val code = response.status;
            // On success the result carries Unit, because no payload is expected.
            return ProxyResultWithT(true, code, response.body<Unit?>());
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString());
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null);
    }
}
