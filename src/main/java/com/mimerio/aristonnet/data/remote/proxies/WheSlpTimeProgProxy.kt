/*
 * Reads and writes the domestic hot water weekly time program of one gateway over a shared Ktor
 * client, with both calls using the endpoint that combines the gateway id and the Dhw program id.
 * Each call checks connectivity, returns mocked data when any is present, creates the client on
 * first use and adds the auth header only for an authenticated token. getTimeProg decodes a map
 * keyed by program id and narrows it to the Dhw plan. setTimeProg posts the plan as JSON. Every
 * failure except cancellation is returned as a failed result, never thrown.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.eProgIdDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * The client field is shared by both calls and created lazily, so whichever call runs first builds
 * it and the other reuses it.
 */
class WheSlpTimeProgProxy() : ProxyBase(), IWheSlpTimeProgProxy {

    override suspend fun getTimeProg(
        authToken: AuthToken,
        gatewayId: String,
    ): ProxyResultWithT<PackedWeeklyPlanDto> {
        // The placeholders {0} and {1} are replaced by the gateway id and the Dhw program id, so
        // gateway "G1" gives "v2/remote/timeProgs/G1/" followed by that id.
        val relativeUrl = "v2/remote/timeProgs/{0}/{1}".formatMe(gatewayId, eProgIdDto.Dhw)
        // Wrapping the request in run lets the early return@run exits (mocked data, blank body)
        // leave only this block, so their results still pass through the Dhw narrowing below.
        val result = run {
            var resultT: ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>
            try {
                val internetAvailable = connectivityChecker.isInternetReachable()
                // The exception is caught below, so an offline device gets a failed result with
                // InternalServerError rather than a distinct status.
                if (!internetAvailable) throw InternetUnreachableException()
                val url = proxySettings.baseUrl(true) + "/" + relativeUrl
                // Mocked data is typed as the full map, like the real response, and skips the
                // network entirely when it is non-null.
                val mockedResult = getMockedData<Map<eProgId, PackedWeeklyPlanDto>?>(
                    url = url,
                    httpMethod = HttpMethod.Get
                )
                if (mockedResult != null)
                    return@run mockedResult

                if (client == null) {
                    client = createHttpClient()
                }
                val result = client?.request {
                    this.url(url)
                    contentType(ContentType.Application.Json)
                    // Without an authenticated token the request is sent with no auth header at
                    // all.
                    if (authToken != null && authToken.authenticated) {
                        header(authToken.httpHeader, authToken.value)
                    }

                    method = HttpMethod.Get
                }
                // The body is read as text first so a blank body can be detected and the raw text
                // attached to failed results.
                val responseContent = result?.bodyAsText()
                resultT = result?.let {
                    if (responseContent != null) {
                        if (it.status == HttpStatusCode.OK) {
                            val isBodyEmpty = responseContent.isBlank()
                            // Unlike setTimeProg, an OK response with a blank body counts as a
                            // failure here, because there is no plan to decode.
                            if (isBodyEmpty)
                                return@run ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>(
                                    success = false,
                                    statusCode = it.status,
                                    result = null
                                ).withResponseContent(responseContent)

                            // The JSON body is decoded as a map from program id to plan. A null or
                            // missing map is handled later by falling back to an empty plan.
                            val resultDto = it.body<Map<eProgId, PackedWeeklyPlanDto>?>()
                            ProxyResultWithT(
                                success = true,
                                statusCode = it.status,
                                result = resultDto
                            )
                        } else {
                            ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>(
                                success = false,
                                statusCode = it.status,
                                result = null
                            ).withResponseContent(responseContent)
                        }
                    } else ProxyResultWithT(
                        success = false,
                        statusCode = HttpStatusCode.InternalServerError,
                        result = null
                    )
                } ?: ProxyResultWithT(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } catch (ex: Exception) {
                // Every exception, including body decoding errors, becomes a failed result with
                // InternalServerError. Only cancellation is rethrown.
                if (ex is CancellationException) throw ex
                LoggerUtils.error(
                    "KtorApi",
                    "Exception in executePost ${ex.stackTraceToString()}"
                )
                resultT = ProxyResultWithT(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            }
            return@run resultT
        }

        // Only the Dhw entry is kept. For example, a successful map holding only another program
        // id still returns success with an empty PackedWeeklyPlanDto.
        if (result.success) {
            return ProxyResultWithT(success = result.success,
                statusCode = result.statusCode,
                result = result.result?.get(eProgId.Dhw) ?: PackedWeeklyPlanDto())
        } else {
            // Failures also carry an empty plan instead of null, so callers always get a non-null
            // result. The response content attached inside the block is not copied into this outer
            // result.
            return ProxyResultWithT(success = false,
                statusCode = result.statusCode,
                result = PackedWeeklyPlanDto())
        }
    }

    override suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        packedWeeklyPlan: PackedWeeklyPlanDto,
    ): ProxyResultWithT<Unit> {
        // This is the same endpoint as getTimeProg; only the HTTP method differs.
        val relativeUrl = "v2/remote/timeProgs/{0}/{1}".formatMe(gatewayId, eProgIdDto.Dhw)
        try {
            val internetAvailable = connectivityChecker.isInternetReachable()
            if (!internetAvailable) throw InternetUnreachableException()
            val url = proxySettings.baseUrl(true) + "/" + relativeUrl
            // Mocked data for a POST is typed as Unit and is returned as-is, without contacting
            // the server.
            val mockedResult = getMockedData<Unit>(
                url = url,
                httpMethod = HttpMethod.Post
            )
            if (mockedResult != null)
                return mockedResult

            if (client == null) {
                client = createHttpClient()
            }
            val result = client?.request {
                this.url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // The plan is set as the request body under the JSON content type, and its string
                // form is logged at info level.
                packedWeeklyPlan?.let { plan ->
                    setBody<Any>(plan)
                    LoggerUtils.info("HTTP_CLIENT", plan.toString())
                }

                method = HttpMethod.Post
            }

            val responseContent = result?.bodyAsText()
            // The mapping matches getTimeProg except for an OK response with a blank body, which
            // is treated as success.
            return result?.let {
                if (responseContent != null) {
                    if (it.status == HttpStatusCode.OK) {
                        // A blank body counts as success here, since the decoded result is
                        // Unit.
                        val isBodyEmpty = responseContent.isBlank()
                        if (isBodyEmpty)
                            return ProxyResultWithT<Unit>(
                                success = true,
                                statusCode = it.status,
                                result = Unit
                            ).withResponseContent(responseContent)

                        // A non-blank OK body is decoded as Unit, so its content is not used; only
                        // decoding errors would turn it into a failure via the catch.
                        val resultDto = it.body<Unit?>()
                        ProxyResultWithT(
                            success = true,
                            statusCode = it.status,
                            result = resultDto
                        )
                    } else {
                        // For non-OK statuses, the raw response text is attached so callers can
                        // inspect the server's error.
                        ProxyResultWithT<Unit>(
                            success = false,
                            statusCode = it.status,
                            result = null
                        ).withResponseContent(responseContent)
                    }
                } else ProxyResultWithT(
                    success = false,
                    statusCode = HttpStatusCode.InternalServerError,
                    result = null
                )
            } ?: ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )

        } catch (ex: Exception) {
            // As in getTimeProg, only cancellation leaves this method. Network and decoding errors
            // are reported as InternalServerError.
            if (ex is CancellationException) throw ex
            LoggerUtils.error(
                "KtorApi",
                "Exception in executePost ${ex.stackTraceToString()}"
            )
            return ProxyResultWithT(
                success = false,
                statusCode = HttpStatusCode.InternalServerError,
                result = null
            )
        }
    }
}
