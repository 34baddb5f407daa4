/*
 * Reads and writes weekly time programs of a gateway through a REST endpoint, returning each
 * outcome as a ProxyResultWithT instead of throwing. Both methods follow the same path: check
 * reachability, build the full URL from proxySettings, return any mocked result for that URL and
 * method, lazily create the shared client, send the request with the auth header when
 * authenticated, then map status and body to a result. Exceptions other than cancellation are
 * logged and turned into an InternalServerError result. After a successful read, heating and
 * cooling programs are mirrored onto each other.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.eProgIdDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbTimeProgProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BsbTimeProgProxy : ProxyBase(), IBsbTimeProgProxy {
    override suspend fun getTimeProgs(
        authToken: AuthToken,
        gatewayId: String,
        progIds: List<eProgId>
    ): ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>> {
        // Fills the placeholders with the gateway id and a comma-joined list of program names,
        // each mapped through eProgIdDto by name. This runs before the try block, so a name with
        // no eProgIdDto match throws IllegalArgumentException to the caller rather than producing
        // a failed result.
        val url =
            "v2/remote/bsbTimeProgs/{0}/{1}".formatMe(
                gatewayId,
                progIds.joinToString(",") { eProgIdDto.valueOf(it.name).name })
        val response: ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>> =
            try {
                // Throwing here lets the generic catch below turn lost connectivity into an
                // InternalServerError result.
                if (!connectivityChecker.isInternetReachable()) {
                    throw InternetUnreachableException()
                }
                val fullUrl = proxySettings.baseUrl(true) + "/" + url
                // A non-null mocked result skips the network entirely.
                val mockedData: ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>? =
                    getMockedData(fullUrl, HttpMethod.Get)
                if (mockedData != null) {
                    mockedData
                } else {
                    // The client is created on first use and kept in the field for later calls.
                    if (client == null) {
                        client = createHttpClient()
                    }
                    val httpResponse: HttpResponse? = client?.get(fullUrl) {
                        contentType(ContentType.Application.Json)
                        if (authToken != null && authToken.authenticated) {
                            header(authToken.httpHeader, authToken.value)
                        }
                    }
                    // The body is read as text first so that failed responses can carry it through
                    // withResponseContent.
                    val content: String? = httpResponse?.bodyAsText()
                    // Only an exact 200 with a non-blank body counts as success, so a 204 or
                    // another 2xx status is reported as a failure.
                    when {
                        httpResponse == null || content == null ->
                            ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
                        httpResponse.status != HttpStatusCode.OK ->
                            ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>(false, httpResponse.status, null)
                                .withResponseContent(content)
                        content.isBlank() ->
                            ProxyResultWithT<Map<eProgId, PackedWeeklyPlanDto>>(false, httpResponse.status, null)
                                .withResponseContent(content)
                        else ->
                            ProxyResultWithT(
                                true,
                                httpResponse.status,
                                httpResponse.body<Map<eProgId, PackedWeeklyPlanDto>?>()
                            )
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not swallowed; this catch must stay before
                // the Exception catch because CancellationException is an Exception subclass.
                throw e
            } catch (e: Exception) {
                LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
                ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
        if (response.success) {
            // each heating program is also exposed as its cooling counterpart and vice versa,
            // unless the server returned that counterpart itself
            var resultMap = clone(response.result!!).toMutableMap()
            // Iterates the server's map rather than resultMap, so adding entries never disturbs
            // the loop and added counterparts are not mirrored again. getOrPut keeps a counterpart
            // the server sent; e.g. if only heating program H arrives with plan P, its cooling
            // counterpart is added pointing to the same P object.
            for (item in response.result!!) {
                if (ProgIdHelper.isHeatingProg(item.key)) {
                    resultMap.getOrPut(ProgIdHelper.toCoolingProg(item.key)) { item.value }
                }
                if (ProgIdHelper.isCoolingProg(item.key)) {
                    resultMap.getOrPut(ProgIdHelper.toHeatingProg(item.key)) { item.value }
                }
            }
            // The rebuilt result keeps the original success flag and status but carries the
            // extended map.
            return ProxyResultWithT(response.success, response.statusCode, resultMap)
        }
        // Failed results are returned unchanged, without mirroring.
        return response
    }

    override suspend fun setTimeProg(
        authToken: AuthToken,
        gatewayId: String,
        progId: eProgId,
        newWeeklyPlan: PackedWeeklyPlanDto,
        oldWeeklyPlan: PackedWeeklyPlanDto
    ): ProxyResultWithT<Unit> {
        // The program is identified by progId.value here, unlike the read, which sends eProgIdDto
        // names.
        val url = "v2/remote/bsbTimeProgs/{0}/{1}".formatMe(gatewayId, progId.value)
        // The request body carries both the new and the previous plan.
        var dto = ChangeValueDto<PackedWeeklyPlanDto>()
            .withNewValue(newWeeklyPlan)
            .withOldValue(oldWeeklyPlan)
        // Serialized to a JSON string up front so the exact text can be sent and logged.
        val json = Json.encodeToString(dto)
        return try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val fullUrl = proxySettings.baseUrl(true) + "/" + url
            val mockedData: ProxyResultWithT<Unit>? = getMockedData(fullUrl, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val httpResponse: HttpResponse? = client?.post(fullUrl) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                setBody<Any>(json)
                // The full JSON body is logged on every request.
                LoggerUtils.info("HTTP_CLIENT", json)
            }
            val content: String? = httpResponse?.bodyAsText()
            when {
                httpResponse == null || content == null ->
                    ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
                httpResponse.status != HttpStatusCode.OK ->
                    ProxyResultWithT<Unit>(false, httpResponse.status, null).withResponseContent(content)
                content.isBlank() ->
                    ProxyResultWithT<Unit>(false, httpResponse.status, null).withResponseContent(content)
                else ->
                    ProxyResultWithT(true, httpResponse.status, httpResponse.body<Unit?>())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
            ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }

    companion object {
        /**
         * Shallow copy: the new map holds the same key and value references, in the source's
         * iteration order.
         */
        private fun clone(dictionary: Map<eProgId, PackedWeeklyPlanDto>): Map<eProgId, PackedWeeklyPlanDto> {
            val newDictionary: MutableMap<eProgId, PackedWeeklyPlanDto> = mutableMapOf()
            for (item in dictionary) {
                newDictionary.put(item.key, item.value)
            }
            return newDictionary
        }
    }

}
