/*
 * Wraps the remote slpPlantData endpoints for one gateway. It reads plant data, plant settings and
 * the operative mode, and it posts changes to temperatures, power, boost, plant mode, operative
 * mode, holiday and settings. Every method takes the same path: build a relative URL from the
 * gateway id, check reachability, prefix the base URL, and return any result getMockedData yields
 * for that URL and method. Otherwise it sends the request through the client inherited from
 * ProxyBase, which is created on first use. A ProxyResultWithT is successful only for a 200 OK
 * with non-blank body text, and cancellation is the only exception that escapes.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.ComfortAndReducedTempDto
import com.mimerio.aristonnet.data.remote.dto.SlpOperativeModeDto
import com.mimerio.aristonnet.data.remote.dto.SlpPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.ePlantSettingIdDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Implements IWheSlpPlantDataProxy on top of ProxyBase, which supplies connectivityChecker,
 * proxySettings, client and createHttpClient. The class declares no fields of its own, so every
 * method shares the one inherited client.
 */
class WheSlpPlantDataProxy : ProxyBase(), IWheSlpPlantDataProxy {
    /**
     * Reads the plant settings as a map from ePlantSettingIdDto to Double, using the unit system
     * chosen by um.
     */
    override suspend fun getSettings(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<Map<ePlantSettingIdDto, Double>> {
        val relUrl =
            "v2/velis/slpPlantData/{0}/plantSettings?umSys={1}"
        // formatMe gets gatewayId and the unit code in the order of the {0} and {1} placeholders,
        // and any um other than Metric becomes us. For Metric and gateway G1 the path reads
        // v2/velis/slpPlantData/G1/plantSettings?umSys=si.
        val fullUrl = formatMe(
            relUrl, gatewayId,
            if (um == eMeasurementSystem.Metric) "si" else "us"
        )
        try {
            // This check runs before anything else, including the getMockedData lookup. The
            // InternetUnreachableException it throws is caught by the generic handler below, so
            // offline callers get a failed result with InternalServerError rather than an
            // exception.
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            // The same full URL serves both as the getMockedData lookup key and as the request
            // target, joined to the base with a single slash.
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Map<ePlantSettingIdDto, Double>>(
                url,
                HttpMethod.Get
            )
            // A non-null result from getMockedData ends the call here, so no HTTP request is made
            // and the client is not created.
            if (mockedResponse != null)
                return mockedResponse

            // The client is built lazily by the first call that reaches the network. It is then
            // kept in the inherited field and reused by every later call of any method in this
            // class.
            if (client == null)
                client = createHttpClient()

            // Because of the ?. operator, a client that is still null gives a null httpResponse.
            // The let below is then skipped and the method falls through to the
            // InternalServerError result.
            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                // The auth header is added only when the token reports itself authenticated;
                // otherwise the request goes out without credentials.
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                method = HttpMethod.Get
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                // Any status other than 200, or a 200 with blank body text, gives a failed result.
                // It keeps the real status and attaches the raw text through withResponseContent
                // so the caller can inspect it.
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Map<ePlantSettingIdDto, Double>>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    // The body is deserialized into the map only on this branch. A deserialization
                    // error is caught below and turns into the generic InternalServerError result.
                    ProxyResultWithT(true, response.status, response.body<Map<ePlantSettingIdDto, Double>?>())
                }
            }

        } catch (ex: CancellationException) {
            // Cancellation is rethrown before the generic catch, so the calling coroutine is
            // cancelled instead of receiving a failed result.
            throw ex
        } catch (ex: Exception) {
            // Every other exception, whether from the reachability check, the request or
            // deserialization, is only logged with its stack trace, and execution continues to the
            // fallback return.
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        // This line is reached after any caught exception or when no response was obtained. The
        // status is set here locally and was not received from the server.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Follows the same flow as getSettings, but reads one SlpPlantDataDto from the plant data path
     * itself.
     */
    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem
    ): ProxyResultWithT<SlpPlantDataDto> {
        // The unit code is si for Metric and us for every other value, as in getSettings.
        val relUrl = "v2/velis/slpPlantData/{0}?umSys={1}"
        val fullUrl = formatMe(
            relUrl, gatewayId,
            if (um == eMeasurementSystem.Metric) "si" else "us"
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<SlpPlantDataDto>(
                url,
                HttpMethod.Get
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                method = HttpMethod.Get
            }

            // A non-200 status or blank text becomes a failed result carrying the response text;
            // otherwise the text is parsed as SlpPlantDataDto.
            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<SlpPlantDataDto>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<SlpPlantDataDto?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts a comfort/reduced temperature change wrapped in ChangeValueDto. The unit code goes in
     * the query string, as in the read calls.
     */
    override suspend fun setTemperatures(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem,
        data: ChangeValueDto<ComfortAndReducedTempDto>
    ): ProxyResultWithT<Unit> {
        // The payload is encoded to a JSON string up front, with an explicit serializer for the
        // type argument, because a generic class like ChangeValueDto needs one to be serialized.
        // That string is both logged and sent as the body.
        val val2Send =
            Json.encodeToString(ChangeValueDto.serializer(ComfortAndReducedTempDto.serializer()), data)

        val relUrl =
            "v2/velis/slpPlantData/{0}/temperatures?umSys={1}"
        val fullUrl = formatMe(
            relUrl, gatewayId,
            if (um == eMeasurementSystem.Metric) "si" else "us"
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                // setBody receives the already-encoded string, and the Content-Type set above
                // labels it as JSON.
                setBody<Any>(val2Send)
                // The full payload is written to the info log on every call that reaches the
                // network.
                LoggerUtils.info("HTTP_CLIENT", val2Send)
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                // Even a 200 counts as a failure when the server sends blank text, so a success
                // response with an empty body is reported as not successful.
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    // The result value is Unit, so only the success flag and the status carry
                    // information.
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Turns the plant on or off by posting the bare Boolean turnOn as the body, with no
     * ChangeValueDto wrapper and no unit query.
     */
    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean
    ): ProxyResultWithT<Unit> {
        val val2Send =
            turnOn

        val relUrl =
            "v2/velis/slpPlantData/{0}/switch"
        // There is only one placeholder here, so formatMe receives just the gateway id.
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                // Unlike the payloads encoded as strings, a raw Boolean is handed to setBody, so
                // how it is written depends on how createHttpClient sets up the client.
                setBody<Any>(val2Send)
                LoggerUtils.info("HTTP_CLIENT", val2Send.toString())
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts false to the boost path. turnBoostOn posts true to the same path, so the two methods
     * differ only in the constant they send.
     */
    override suspend fun turnBoostOff(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        val val2Send =
            false

        val relUrl =
            "v2/velis/slpPlantData/{0}/boost"
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                // The constant false is the entire body; no old value is sent alongside it.
                setBody<Any>(val2Send)
                LoggerUtils.info("HTTP_CLIENT", val2Send.toString())
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Mirrors turnBoostOff and sends true as the body to the same boost path.
     */
    override suspend fun turnBoostOn(authToken: AuthToken, gatewayId: String): ProxyResultWithT<Unit> {
        val val2Send =
            true

        val relUrl =
            "v2/velis/slpPlantData/{0}/boost"
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                setBody<Any>(val2Send)
                LoggerUtils.info("HTTP_CLIENT", val2Send.toString())
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends the plant mode change as a ChangeValueDto<Int> that holds both the new and the old
     * mode.
     */
    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSlpPlantMode,
        oldMode: eSlpPlantMode
    ): ProxyResultWithT<Unit> {
        // The numbers sent are the value properties of newMode and oldMode. The enum's value
        // mapping, and not its declaration order, therefore defines what goes over the wire.
        val val2Send =
            Json.encodeToString(ChangeValueDto.serializer(Int.serializer()),
                ChangeValueDto<Int>()
                    .withNewValue(newMode.value)
                    .withOldValue(oldMode.value))

        val relUrl =
            "v2/velis/slpPlantData/{0}/plantMode"
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                setBody<Any>(val2Send)
                // The encoded change, with both old and new numbers, is logged before sending.
                LoggerUtils.info("HTTP_CLIENT", val2Send)
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends the operative mode change as a ChangeValueDto<Int> to the same path that
     * getOperativeMode reads from.
     */
    override suspend fun setOperativeMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eSlpOperativeMode,
        oldMode: eSlpOperativeMode
    ): ProxyResultWithT<Unit> {
        // Unlike setPlantMode, the numbers sent here are enum ordinals. For an enum declared A, B,
        // C, the constant B is sent as 1, so inserting or reordering constants in
        // eSlpOperativeMode changes what is posted.
        val val2Send =
            Json.encodeToString(ChangeValueDto.serializer(Int.serializer()),
                ChangeValueDto<Int>()
                    .withNewValue(newMode.ordinal)
                    .withOldValue(oldMode.ordinal))

        val relUrl =
            "v2/velis/slpPlantData/{0}/operativeMode"
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                setBody<Any>(val2Send)
                LoggerUtils.info("HTTP_CLIENT", val2Send)
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                // The failure rule is the same as in every other method: non-200 or blank text
                // gives a failed result with the text attached.
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts a holiday change in which either the new or the old date-time may be null.
     */
    override suspend fun setHoliday(
        authToken: AuthToken,
        gatewayId: String,
        newValue: LocalDateTime?,
        oldValue: LocalDateTime?
    ): ProxyResultWithT<Unit> {
        // The nullable LocalDateTime serializer writes a null side as JSON null instead of
        // failing, and non-null values use the kotlinx.datetime string form.
        val val2Send =
            Json.encodeToString(ChangeValueDto.serializer(LocalDateTime.serializer().nullable),
                ChangeValueDto<LocalDateTime?>()
                    .withNewValue(newValue)
                    .withOldValue(oldValue))

        val relUrl =
            "v2/velis/slpPlantData/{0}/holiday"
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                setBody<Any>(val2Send)
                LoggerUtils.info("HTTP_CLIENT", val2Send)
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                // The failure rule is the same here: a 200 with blank text still yields a failed
                // result.
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Posts several setting changes at once, each one keyed by its ePlantSettingIdDto.
     */
    override suspend fun setSettings(
        authToken: AuthToken,
        gatewayId: String,
        um: eMeasurementSystem,
        dict: Map<ePlantSettingIdDto, ChangeValueDto<Double>>
    ): ProxyResultWithT<Unit> {
        // The map is encoded as a JSON object whose keys come from the ePlantSettingIdDto
        // serializer and whose values are ChangeValueDto<Double>. An empty map yields {} and is
        // still posted.
        val val2Send =
            Json.encodeToString(MapSerializer(ePlantSettingIdDto.serializer(), ChangeValueDto.serializer(Double.serializer())),
                dict)

        // The path matches getSettings, but no umSys query is added here.
        val relUrl =
            "v2/velis/slpPlantData/{0}/plantSettings"
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            val mockedResponse = getMockedData<Unit>(
                url,
                HttpMethod.Post
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                // The body is the encoded map string built before the try block.
                setBody<Any>(val2Send)
                LoggerUtils.info("HTTP_CLIENT", val2Send)
                method = HttpMethod.Post
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<Unit>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    ProxyResultWithT(true, response.status, response.body<Unit?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Reads the current operative mode as a SlpOperativeModeDto from the path that
     * setOperativeMode posts to, and sends no unit query.
     */
    override suspend fun getOperativeMode(
        authToken: AuthToken,
        gatewayId: String
    ): ProxyResultWithT<SlpOperativeModeDto> {
        val relUrl =
            "v2/velis/slpPlantData/{0}/operativeMode"
        val fullUrl = formatMe(
            relUrl, gatewayId
        )
        try {
            if (!connectivityChecker.isInternetReachable())
                throw InternetUnreachableException()
            val url = "${proxySettings.baseUrl(true)}/$fullUrl"
            // The lookup uses HttpMethod.Get with the same URL that setOperativeMode uses with
            // Post, so the method is part of what the call passes to getMockedData.
            val mockedResponse = getMockedData<SlpOperativeModeDto>(
                url,
                HttpMethod.Get
            )
            if (mockedResponse != null)
                return mockedResponse

            if (client == null)
                client = createHttpClient()

            val httpResponse = client?.request(url) {
                contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated)
                    header(authToken.httpHeader, authToken.value)
                method = HttpMethod.Get
            }

            httpResponse?.let { response ->
                val content = response.bodyAsText()!!
                return if (response.status != HttpStatusCode.OK || content.isBlank())
                    ProxyResultWithT<SlpOperativeModeDto>(false, response.status, null)
                        .withResponseContent(content)
                else {
                    // Only a 200 with non-blank text reaches this parse, so a missing mode appears
                    // as a failed result and not as a null value with success.
                    ProxyResultWithT(true, response.status, response.body<SlpOperativeModeDto?>())
                }
            }

        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
        }
        // Offline, exception and no-client cases all end here with the locally chosen
        // InternalServerError status.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
