/*
 * Reads and writes a gateway's weekly time programme as a PackedWheWeeklyPlanDto over HTTP with
 * Ktor, returning each outcome as a ProxyResultWithT. Both methods follow the same path: check
 * connectivity, build the full URL from proxySettings.baseUrl(true), return mocked data if any
 * exists, lazily create the client inherited from ProxyBase, execute the request, then map the
 * status and body to a result. Exceptions other than CancellationException are logged and turned
 * into a failed InternalServerError result, while cancellation is rethrown so coroutine
 * cancellation still propagates. The file-level opt-in allows setting the request body and
 * bodyType directly.
 */
@file:OptIn(io.ktor.util.InternalAPI::class)

package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import kotlin.coroutines.cancellation.CancellationException

class WheTimeProgProxy(): ProxyBase(), IWheTimeProgProxy {

    override suspend fun getTimeProg(authToken: AuthToken, gatewayId: String): ProxyResultWithT<PackedWheWeeklyPlanDto> {
        val url = "v2/velis/timeProgs/{0}".formatMe(gatewayId)
        var response: HttpResponse? = null
        var responseContentAsString: String? = null
        try
        {
            // This check runs before the mock lookup, so with no connectivity even mocked data is
            // never returned.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }

            val uriB = "${proxySettings.baseUrl(true)}/$url"

            //MOCKDATA
            val mockedData = getMockedData<PackedWheWeeklyPlanDto>(uriB, HttpMethod.Get)
            // A non-null mock skips the real request entirely, so no client is created and no
            // token header is sent.
            if (mockedData != null)
            {
                return mockedData as ProxyResultWithT<PackedWheWeeklyPlanDto>
            }

            // The client is shared state from ProxyBase, created on first use by either method and
            // then reused.
            if (client == null) {
                client = createHttpClient()
            }

            client?.let {
                val request = HttpRequestBuilder().apply {
                    url(uriB)
                    contentType(ContentType.Application.Json)
                    // The token header is added only when the token reports authenticated;
                    // otherwise the request goes out without it.
                    if (authToken?.authenticated == true) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    method = HttpMethod.Get
                }
                val statement = HttpStatement(request, it)
                response = statement.execute()
            }

            responseContentAsString = response?.bodyAsText()

            // If the client was still null, response stays null and this branch yields
            // InternalServerError with no content.
            if (response == null || responseContentAsString == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            // Only an exact 200 counts as success, so other 2xx codes such as 204 are failures,
            // with the raw body attached for the caller.
            if (response?.status != HttpStatusCode.OK) {
                return ProxyResultWithT<PackedWheWeeklyPlanDto>(false, response!!.status, null).withResponseContent(responseContentAsString)
            }

            // For a GET, a blank 200 body is a failure because there is no plan to convert, unlike
            // setTimeProg where blank means success.
            if (responseContentAsString.isBlank()) {
                return ProxyResultWithT<PackedWheWeeklyPlanDto>(false, response!!.status, null).withResponseContent(responseContentAsString)
            }

            val returnData = response!!.status

            // body() converts the response into the DTO using whatever conversion the client was
            // created with.
            val responseData: PackedWheWeeklyPlanDto? = response!!.body()

            return ProxyResultWithT(true, returnData, responseData)
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }

        // Reached only after a non-cancellation exception has been logged in the catch above.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    override suspend fun setTimeProg(authToken: AuthToken, gatewayId: String, packedWheWeeklyPlan: PackedWheWeeklyPlanDto): ProxyResultWithT<Unit> {
        val url = "v2/velis/timeProgs/{0}".formatMe(gatewayId)
        var response: HttpResponse? = null
        var responseContentAsString: String? = null
        try
        {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }

            val uriB: String = "${proxySettings.baseUrl(true)}/$url"

            val mockedData = getMockedData<Unit>(uriB, HttpMethod.Post)
            if (mockedData != null)
            {
                return mockedData as ProxyResultWithT<Unit>
            }

            if (client == null) {
                client = createHttpClient()
            }

            client?.let {
                val request = HttpRequestBuilder().apply {
                    url(uriB)
                    contentType(ContentType.Application.Json)
                    if (authToken?.authenticated == true) {
                        header(authToken.httpHeader, authToken.value)
                    }
                    // Both branches send the same object and differ only in bodyType: prepared
                    // OutgoingContent goes out as-is, while anything else carries typeInfo<Any>()
                    // so the client's serializer handles it.
                    if (packedWheWeeklyPlan != null) {
                        if ((packedWheWeeklyPlan as Any) is OutgoingContent) {
                            body = packedWheWeeklyPlan
                            bodyType = null
                        } else {
                            body = packedWheWeeklyPlan
                            bodyType = typeInfo<Any>()
                        }

                        // The whole plan's toString is logged at info level on every upload.
                        LoggerUtils.info("HTTP_CLIENT", packedWheWeeklyPlan.toString())
                    }
                    method = HttpMethod.Post
                }
                val statement = HttpStatement(request, it)
                response = statement.execute()
            }

            responseContentAsString = response?.bodyAsText()

            if (response == null || responseContentAsString == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            // As with the GET, any status other than exactly 200 is a failure and carries the raw
            // response text.
            if (response?.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response!!.status, null).withResponseContent(responseContentAsString)
            }

            // A successful POST with a blank body also counts as success, since the payload is Unit.
            if (responseContentAsString.isBlank()) {
                return ProxyResultWithT(true, response!!.status, Unit)
            }

            val returnData = response!!.status

            // When the body is not blank it is still read as Unit, so its content never reaches
            // the caller.
            val responseData: Unit? = response!!.body()

            return ProxyResultWithT(true, returnData, responseData)
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }

        // Same fallback as getTimeProg: reached only after a logged non-cancellation exception.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
