/*
 * Fetches time-of-use data over Ktor: a client-credentials OAuth token, the list of locations, and
 * the plans for one location and distribution. Each method follows the same path. It picks a URL,
 * where a system property can override the built-in test or production address, and stops if the
 * connectivity check fails. It returns a mocked result when one exists for that URL and method,
 * creates the shared HTTP client on first use, sends the request and maps the response into a
 * ProxyResultWithT. tokenAsync authenticates with Basic credentials, while the other two send a
 * caller-supplied token as Bearer.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.remote.KtorApi
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.LocationDtoV2
import com.mimerio.aristonnet.data.remote.dto.PlanDto
import com.mimerio.aristonnet.data.remote.dto.TokenDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseOfflineProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.util.encodeBase64

class TimeOfUseOfflineProxy : ProxyBase(), ITimeOfUseOfflineProxy {

    /**
     * Endpoints and credentials come in test/production pairs chosen by the useTestBackend flag.
     * PLANS_URL carries {0} and {1} placeholders that are filled on each call.
     */
    object Key {
        const val TOKEN_URL = "https://auth.dev.heatlink.example/oauth2/token"
        const val TOKEN_URL_PROD = "https://auth.heatlink.example/oauth2/token"
        const val LOCATIONS_URL = "https://api.dev.heatlink.example/v1/tou/locations"
        const val LOCATIONS_URL_PROD = "https://api.heatlink.example/v1/tou/locations"
        const val PLANS_URL = "https://api.dev.heatlink.example/v1/tou/collect/{0}/{1}"
        const val PLANS_URL_PROD = "https://api.heatlink.example/v1/tou/collect/{0}/{1}"
        const val CLIENT_ID = "<CLIENT_ID>"
        const val CLIENT_ID_PROD = "<CLIENT_ID_PROD>"
        const val CLIENT_SECRET = "<CLIENT_SECRET>"
        const val CLIENT_SECRET_PROD = "<CLIENT_SECRET_PROD>"
        /**
         * GRANT_TYPE and SCOPE are shared by both backends and go into the form body of the token
         * request.
         */
        const val GRANT_TYPE = "client_credentials"
        const val SCOPE = "ariston/midas.read"
    }


    /**
     * Succeeds only on HTTP 200 with a non-blank body, which is then deserialized into the token
     * DTO.
     */
    override suspend fun tokenAsync(
        useTestBackend: Boolean
    ): ProxyResultWithT<TokenDto> {
        // Joins the chosen client id and secret with a colon and Base64-encodes the UTF-8 bytes,
        // as the HTTP Basic scheme expects.
        val basic =
            (if (useTestBackend) Key.CLIENT_ID + ":" + Key.CLIENT_SECRET
            else Key.CLIENT_ID_PROD + ":" + Key.CLIENT_SECRET_PROD).encodeToByteArray().encodeBase64()

        val header = Pair("Authorization", "Basic $basic")

        // When app.touAuthUrl is set, its value becomes the base, so a value X gives
        // X/oauth2/token. useTestBackend then only selects the credentials.
        val url = System.getProperty("app.touAuthUrl")?.let { "$it/oauth2/token" }
            ?: if (useTestBackend) Key.TOKEN_URL else Key.TOKEN_URL_PROD

        try {
            // The reachability check runs before the mock lookup, so mocked data is returned only
            // when the check passes.
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()

            // A non-null mock for this URL and POST skips the network call entirely, without
            // creating the client.
            val mockedResult = getMockedData<TokenDto>(url, HttpMethod.Post)
            if (mockedResult != null)
                return mockedResult

            // All three methods share the client field. It is created on first use and reused
            // afterwards.
            if (client == null)
                client = createHttpClient()

            val response = client?.post(url) {
                contentType(ContentType.Application.FormUrlEncoded)
                header(header.first, header.second)

                // Grant type and scope are sent as form fields, matching the form-urlencoded
                // content type set above.
                val params = Parameters.build {
                    append("grant_type", Key.GRANT_TYPE)
                    append("scope", Key.SCOPE)
                }
                setBody(FormDataContent(params))
            }

            val bodyText = response?.bodyAsText()

            // A null response means client was still null at the call, and it is reported as 500
            // with no content.
            if (response == null || bodyText == null)
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)

            val status = response.status
            if (status == HttpStatusCode.OK) {
                // A 200 with an empty or whitespace body still fails. It keeps status 200 and the
                // raw body, so callers can tell it apart from a server error.
                if (bodyText.isBlank())
                    return ProxyResultWithT<TokenDto>(false, status, null).withResponseContent(bodyText)

                val resp = response.body<TokenDto?>()
                return ProxyResultWithT(true, status, resp)
            } else {
                // Any other status, including other 2xx codes such as 201, fails and carries the
                // server's status and body text.
                return ProxyResultWithT<TokenDto>(
                    false,
                    status,
                    null
                ).withResponseContent(bodyText)
            }
        } catch (e: Exception) {
            // This catch handles InternetUnreachableException, network errors and deserialization
            // errors alike. Control then falls through to the generic 500 result, so the status
            // alone does not tell offline apart from a server fault.
            LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
        }

        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }


    /**
     * Mirrors tokenAsync, but issues a GET with the token as a Bearer credential and deserializes
     * a list of locations.
     */
    override suspend fun locationsAsync(
        token: String, useTestBackend: Boolean
    ): ProxyResultWithT<List<LocationDtoV2>> {
        val basic = token

        val header = Pair("Authorization", "Bearer $basic")

        // The app.touApiUrl override, when present, ignores useTestBackend, so a value X gives
        // X/v1/tou/locations.
        val url = System.getProperty("app.touApiUrl")?.let { "$it/v1/tou/locations" }
            ?: if (useTestBackend) Key.LOCATIONS_URL else Key.LOCATIONS_URL_PROD

        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()

            val mockedResult =
                getMockedData<List<LocationDtoV2>>(url, HttpMethod.Get)
            if (mockedResult != null)
                return mockedResult

            if (client == null)
                client = createHttpClient()

            val response = client?.get(url) {
                contentType(ContentType.Application.Json)
                header(header.first, header.second)
            }

            val bodyText = response?.bodyAsText()

            if (response == null || bodyText == null)
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)

            val status = response.status
            if (status == HttpStatusCode.OK) {
                if (bodyText.isBlank())
                    return ProxyResultWithT<List<LocationDtoV2>>(false, status, null).withResponseContent(bodyText)

                // A 200 whose body is an empty JSON array is non-blank, so it counts as success
                // with an empty list.
                val resp = response.body<List<LocationDtoV2>?>()
                return ProxyResultWithT(true, status, resp)
            } else {
                return ProxyResultWithT<List<LocationDtoV2>>(
                    false,
                    status,
                    null
                ).withResponseContent(bodyText)
            }
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
        }

        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)

    }

    /**
     * Same flow as locationsAsync, scoped to one location and distribution pair.
     */
    override suspend fun plansAsync(
        token: String, locationId: String, distributionId: String, useTestBackend: Boolean
    ): ProxyResultWithT<List<PlanDto>> {
        val basic = token

        val header = Pair("Authorization", "Bearer $basic")

        // formatMe receives locationId, then distributionId, for the {0} and {1} placeholders, so
        // location L1 and distribution D2 end in /v1/tou/collect/L1/D2. The override path keeps
        // the placeholders, so it is formatted the same way.
        var url = (System.getProperty("app.touApiUrl")?.let { "$it/v1/tou/collect/{0}/{1}" }
            ?: if (useTestBackend) Key.PLANS_URL else Key.PLANS_URL_PROD).formatMe(locationId, distributionId)

        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()

            // The mock lookup uses the already formatted URL, so mocks match each location and
            // distribution pair separately.
            val mockedResult = getMockedData<List<PlanDto>>(url, HttpMethod.Get)
            if (mockedResult != null)
                return mockedResult

            if (client == null)
                client = createHttpClient()

            val response = client?.get(url) {
                contentType(ContentType.Application.Json)
                header(header.first, header.second)
            }

            val bodyText = response?.bodyAsText()

            if (response == null || bodyText == null)
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)

            val status = response.status
            if (status == HttpStatusCode.OK) {
                if (bodyText.isBlank())
                    return ProxyResultWithT<List<PlanDto>>(false, status, null).withResponseContent(bodyText)

                val resp = response.body<List<PlanDto>?>()
                return ProxyResultWithT(true, status, resp)
            } else {
                return ProxyResultWithT<List<PlanDto>>(
                    false,
                    status,
                    null
                ).withResponseContent(bodyText)
            }
        } catch (e: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${e.stackTraceToString()}")
        }

        // Reached only after an exception inside the try block has been logged.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)

    }
}
