/*
 * Calls the backend's remote plant endpoints through a Ktor HTTP client and wraps every outcome in
 * a ProxyResultWithT. Every method follows the same sequence: build a relative path from the
 * gateway id (some add a query string), require internet reachability, build the absolute URL from
 * proxySettings, return a mocked result if getMockedData has one for that URL and verb, create the
 * shared client if needed, send the request with the auth header, then map the response. Success
 * needs status 200 and a non-blank body that deserializes into the declared type. Any other status
 * or a blank body gives a failed result with that status and the raw text. A null response or a
 * caught exception gives a failed result with 500. Coroutine cancellation is the only exception
 * passed on to the caller.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.BusDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.ConsumptionsSettingsDto
import com.mimerio.aristonnet.data.remote.dto.GatewayInfoDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.RemoteLitePlantDto
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.eGwResetTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Implements IPlantProxy on ProxyBase, which supplies connectivityChecker, proxySettings, client,
 * createHttpClient and queryStringBuilder. It declares no fields of its own, so the lazily created
 * client is the only state its methods share.
 */
class PlantProxy : ProxyBase(), IPlantProxy {
    /**
     * Sends a GET for the lite plant list and returns it as List<RemoteLitePlantDto>. The token is
     * the only input, so the list depends on whoever that token identifies on the server.
     */
    override suspend fun allMy(authToken: AuthToken): ProxyResultWithT<List<RemoteLitePlantDto>> {
        try {
            val relPath = "v2/remote/plants/lite"

            // The throw happens inside the try, so an offline device never reaches the caller as
            // an exception. The generic catch below logs it, and the method ends with a failed
            // result carrying InternalServerError, the same result as any other fault.
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            // The mock lookup is keyed on the full URL and the HTTP verb. It runs only after the
            // connectivity check, so a mocked response still needs the device to be online. A
            // non-null mock is returned as-is and no request is sent.
            val mockedData =
                getMockedData<List<RemoteLitePlantDto>>(url, HttpMethod.Get)
            if (mockedData != null) return mockedData

            // The client is created on first use and stored in the inherited field, so later calls
            // from any method here reuse that instance. If createHttpClient yields null, the safe
            // call below gives a null response and the method returns 500.
            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.get {
                url(url)
                contentType(ContentType.Application.Json)
                // The auth header is added only when the token is flagged authenticated. Otherwise
                // the request goes out with no auth header, and a server rejection shows up as a
                // non-200 failed result.
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            // The body text is read before the status is checked, so a failure result can carry
            // the server's reply through withResponseContent.
            val body = resp?.bodyAsText()
            // This covers a missing client; the response is then null, and there is no real
            // status, so 500 is reported.
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            // Any status other than exactly 200 fails, including other 2xx codes. For example, a
            // 201 reply returns success false, status 201 and the reply text.
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<List<RemoteLitePlantDto>>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            // This line runs only on a 200. An empty or whitespace-only body still counts as
            // failure, keeps status 200 and has no data.
            if (body.isBlank()) return ProxyResultWithT<List<RemoteLitePlantDto>>(false, resp.status, null).withResponseContent(body)
            // resp.body() deserializes the reply into List<RemoteLitePlantDto>. If parsing fails,
            // the exception goes to the catch below, so the caller gets 500 rather than 200.
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        // Reached only after an exception has been logged, because every path inside the try
        // returns.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends a GET for one plant's feature set. eagerMode is sent as a query string, so it also
     * becomes part of the URL that the mock lookup matches.
     */
    override suspend fun features(
        authToken: AuthToken,
        gatewayId: String,
        eagerMode: Boolean
    ): ProxyResultWithT<RemotePlantFeaturesDto> {
        // The path is built before the try, so an exception from formatMe or the query builder
        // reaches the caller instead of becoming a failed result. The query text is appended
        // directly after the path segment.
        val relPath = formatMe("v2/remote/plants/{0}/features", gatewayId) +
                queryStringBuilder().eagerMode(eagerMode)

        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<RemotePlantFeaturesDto>(url, HttpMethod.Get)
            // A mock registered for the URL without the eagerMode query part will not match,
            // because the lookup uses the full URL.
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.get {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            // Non-200 replies keep their real status, so callers can tell, for example, 401 from
            // 404 by reading the result status.
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<RemotePlantFeaturesDto>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            if (body.isBlank()) return ProxyResultWithT<RemotePlantFeaturesDto>(false, resp.status, null).withResponseContent(body)
            // Deserializes into RemotePlantFeaturesDto. A 200 reply whose JSON does not fit that
            // type ends in the catch and comes back as 500.
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends a DELETE to the plant path built from gatewayId. The result carries no data, but
     * success still needs a 200 with a non-blank body.
     */
    override suspend fun removePlant(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        val relPath = formatMe("v2/remote/plants/{0}", gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<Unit>(url, HttpMethod.Delete)
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.delete {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            // A 204 No Content reply is reported as a failure with status 204, because only
            // exactly 200 passes this check.
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<Unit>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            // An empty 200 body also fails here, so success requires the server to return some
            // text even for this Unit call.
            if (body.isBlank()) return ProxyResultWithT<Unit>(false, resp.status, null).withResponseContent(body)
            // Deserializes the reply into Unit. A parse error ends up in the catch and gives 500.
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends a GET for the gateway details of one plant and returns them as GatewayInfoDto.
     */
    override suspend fun gatewayInfo(authToken: AuthToken, gatewayId: String): ProxyResultWithT<GatewayInfoDto> {
        val relPath = formatMe("v2/remote/plants/{0}/gatewayInfo", gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<GatewayInfoDto>(url, HttpMethod.Get)
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.get {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<GatewayInfoDto>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            if (body.isBlank()) return ProxyResultWithT<GatewayInfoDto>(false, resp.status, null).withResponseContent(body)
            // A reply that does not map onto GatewayInfoDto throws during deserialization and
            // becomes a 500 failure.
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends the new plant name as a POST. The name is sent as a JSON string literal rather than as
     * an object.
     */
    override suspend fun renamePlant(
        authToken: AuthToken,
        gatewayId: String,
        plantName: String
    ): ProxyResultWithT<Unit> {
        val relPath = formatMe("v2/remote/plants/{0}/name", gatewayId)
        // Encoding as a JSON string adds quotes and escapes. For example, the name My "home"
        // becomes the text "My \"home\"", quotes included. The encoding happens outside the try,
        // so a failure here reaches the caller.
        val jstring = Json.encodeToString(String.serializer(), plantName)
        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<Unit>(url, HttpMethod.Post)
            // The mock is looked up under Post, so it must be registered for that verb and this
            // exact URL.
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // The body is the pre-encoded text, so the JSON content type set above matches
                // what is sent.
                setBody<Any>(jstring)
                // Logs the outgoing name at info level each time the request is built.
                LoggerUtils.info("HTTP_CLIENT", jstring.toString())
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<Unit>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            // An empty 200 reply counts as failure here too, even though the call returns no data.
            if (body.isBlank()) return ProxyResultWithT<Unit>(false, resp.status, null).withResponseContent(body)
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * POSTs the measurement system's value for one plant.
     */
    override suspend fun setMeasurementSystem(
        authToken: AuthToken,
        gatewayId: String,
        measurementSystem: eMeasurementSystemDto
    ): ProxyResultWithT<Unit> {
        val relPath = formatMe("v2/remote/plants/{0}/measurementSystem", gatewayId)
        // Takes the value from the DTO. The safe call below shows it may be null.
        val jmemsystem = measurementSystem.value

        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<Unit>(url, HttpMethod.Post)
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // When the value is null, no body is set and the POST is sent empty. When it is
                // present, it is logged and passed to setBody as it is.
                jmemsystem?.let {
                    setBody<Any>(it)
                    LoggerUtils.info("HTTP_CLIENT", it.toString())
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<Unit>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            if (body.isBlank()) return ProxyResultWithT<Unit>(false, resp.status, null).withResponseContent(body)
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * This path is under v2/sites rather than v2/remote/plants, with gatewayId filling the site
     * segment, so it does not share a prefix with the other calls.
     */
    override suspend fun setGmapsLocation(
        authToken: AuthToken,
        gatewayId: String,
        googleMapsData: GoogleMapsDataDto
    ): ProxyResultWithT<Unit> {
        val relPath = formatMe("v2/sites/{0}/gmaps", gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<Unit>(url, HttpMethod.Post)
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // The DTO goes to setBody as an object, so turning it into JSON is left to the
                // client. Its toString text is what gets logged.
                googleMapsData?.let {
                    setBody<Any>(it)
                    LoggerUtils.info("HTTP_CLIENT", it.toString())
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<Unit>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            // Even with status 200, a blank reply gives success false with no data.
            if (body.isBlank()) return ProxyResultWithT<Unit>(false, resp.status, null).withResponseContent(body)
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * POSTs the consumption settings DTO for one plant. The outcome rules are the same as for the
     * other Unit calls.
     */
    override suspend fun setConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        consumptionSettings: ConsumptionsSettingsDto
    ): ProxyResultWithT<Unit> {
        val relPath = formatMe("v2/remote/plants/{0}/consumptionsSettings", gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<Unit>(url, HttpMethod.Post)
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // Passed to setBody as an object, so the JSON produced depends on how the client
                // serializes it. The DTO's toString is logged first.
                consumptionSettings?.let {
                    setBody<Any>(it)
                    LoggerUtils.info("HTTP_CLIENT", it.toString())
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<Unit>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            if (body.isBlank()) return ProxyResultWithT<Unit>(false, resp.status, null).withResponseContent(body)
            // Success here needs status 200 with some reply text, even though the Unit result
            // carries no data.
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Reads consumption settings with a POST rather than a GET, sending the plant's
     * RemotePlantFeaturesDto as the request body.
     */
    override suspend fun getConsumptionsSettings(
        authToken: AuthToken,
        gatewayId: String,
        dto: RemotePlantFeaturesDto
    ): ProxyResultWithT<ConsumptionsSettingsDto> {
        val relPath = formatMe("v2/remote/plants/{0}/getConsumptionsSettings", gatewayId)
        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            // Because the request is a POST, the mock must be registered under Post, not Get, for
            // this URL to match.
            val mockedData =
                getMockedData<ConsumptionsSettingsDto>(url, HttpMethod.Post)
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                // The features DTO is the request body. Only its toString text is logged, not the
                // serialized JSON.
                dto?.let {
                    setBody<Any>(it)
                    LoggerUtils.info("HTTP_CLIENT", it.toString())
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<ConsumptionsSettingsDto>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            if (body.isBlank()) return ProxyResultWithT<ConsumptionsSettingsDto>(false, resp.status, null).withResponseContent(body)
            // Deserializes into ConsumptionsSettingsDto, the one POST here that returns data on
            // success.
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * POSTs a reset of the given type for one plant's gateway.
     */
    override suspend fun reset(
        authToken: AuthToken,
        gatewayId: String,
        type: eGwResetTypeDto
    ): ProxyResultWithT<Unit> {

        val relPath = formatMe("v2/remote/plants/{0}/reset", gatewayId)
        // Converts the enum value to an Int, then to its decimal text. For example, a value
        // converting to 2 gives "2". This runs outside the try, so a conversion failure reaches
        // the caller.
        val jtype = type.value.toInt().toString()
        // Wraps that text as a JSON string, so "2" is sent as "\"2\"" with the quotes included,
        // not as the bare number 2.
        val jstring = Json.encodeToString(String.serializer(), jtype)

        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<Unit>(url, HttpMethod.Post)
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.post {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
                setBody<Any>(jstring)
                LoggerUtils.info("HTTP_CLIENT", jstring.toString())
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<Unit>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            // A 200 with an empty body fails, so success depends on the server returning some text
            // after the reset.
            if (body.isBlank()) return ProxyResultWithT<Unit>(false, resp.status, null).withResponseContent(body)
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends a GET for the devices on the plant's bus. The culture value is added as a query
     * string, which presumably selects the language of any text in the reply.
     */
    override suspend fun busDevices(
        authToken: AuthToken,
        gatewayId: String,
        culture: LocaleShared
    ): ProxyResultWithT<List<BusDeviceInfoDto>> {
        // Built outside the try, like the other paths, so an exception from the culture query
        // builder reaches the caller directly.
        val relPath = formatMe("v2/remote/plants/{0}/busDevices", gatewayId) +
                queryStringBuilder().culture(culture)

        try {
            if (!connectivityChecker.isInternetReachable()) throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$relPath"
            val mockedData =
                getMockedData<List<BusDeviceInfoDto>>(url, HttpMethod.Get)
            // The culture query is part of the URL, so a mock must be registered for each culture
            // it should answer.
            if (mockedData != null) return mockedData

            if (client == null) client = createHttpClient()

            val resp: HttpResponse? = client?.get {
                url(url)
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    header(authToken.httpHeader, authToken.value)
                }
            }
            val body = resp?.bodyAsText()
            if (resp == null || body == null) return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            if (resp.status != HttpStatusCode.OK) return ProxyResultWithT<List<BusDeviceInfoDto>>(
                false,
                resp.status,
                null
            ).withResponseContent(body)
            if (body.isBlank()) return ProxyResultWithT<List<BusDeviceInfoDto>>(false, resp.status, null).withResponseContent(body)
            // Deserializes the reply into List<BusDeviceInfoDto>. A malformed payload goes to the
            // catch and is reported as 500.
            return ProxyResultWithT(true, resp.status, resp.body())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
