/*
 * Sends requests for one plant, chosen by gateway id, to a remote API: one GET reads plant data
 * and four POSTs change shower count, power, mode and eco setting. Every method runs the same
 * steps. It builds a relative path with formatMe and checks connectivity. It prefixes the base URL
 * and returns a mocked result if getMockedData gives one. It then creates the client inherited
 * from ProxyBase if needed, sends JSON with an auth header when the token is authenticated, and
 * maps the response into ProxyResultWithT. Errors other than coroutine cancellation are logged and
 * returned as unsuccessful results with InternalServerError instead of being thrown.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.remote.dto.ChangeValueDto
import com.mimerio.aristonnet.data.remote.dto.PlantDataDto
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.helpers.LoggerUtils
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

/**
 * Holds no state of its own; the client, proxySettings and connectivityChecker it uses come from
 * ProxyBase, so the client created on first use is reused by later calls on the same instance.
 */
class WhePlantDataProxy : ProxyBase(), IWhePlantDataProxy {
    /**
     * Reads the plant data for gatewayId and returns it as a PlantDataDto inside a successful
     * result only when the server answers 200 with a non-blank body.
     */
    override suspend fun getData(
        authToken: AuthToken,
        gatewayId: String,
    ): ProxyResultWithT<PlantDataDto> {
        // The gateway id fills the {0} slot, so a gateway id of G1 gives the path
        // v2/velis/plantData/G1.
        val query =  formatMe("v2/velis/plantData/{0}", gatewayId)
        
        try {
            // Throwing here rather than returning lets the generic catch below turn the offline
            // case into the same failure result as any other error, and no request is attempted.
            if (!connectivityChecker.isInternetReachable()) {
                throw com.mimerio.aristonnet.helpers.InternetUnreachableException()
            }

            // The path is joined with a single slash, so it must not start with one of its own.
            val url = proxySettings.baseUrl(true) + "/" + query

            // Returns a mocked response when one is configured for this URL.
            getMockedData<PlantDataDto>(url, HttpMethod.Get)?.let {
                // The mock check comes before client creation, so a mocked call never builds an
                // HTTP client.
                return it
            }
            // Created only once and kept in the shared field; the null-safe call below yields a
            // null response if the client is still null, which the next checks treat as a failure.
            if (client == null) client = createHttpClient()


            val response: HttpResponse? = client?.get(url) {
                contentType(ContentType.Application.Json)
                // An unauthenticated token adds no header, and the request is still sent without
                // credentials.
                authToken?.let {
                    if (it.authenticated){
                        header(it.httpHeader, it.value)
                    }
                }
            }

            // The body text is read before the status is checked so that a non-OK answer can carry
            // the server's text in withResponseContent.
            val responseText = response?.bodyAsText()
            
            // No response or no body text maps to InternalServerError, a status made up locally
            // rather than sent by the server.
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            // Only exactly 200 counts as success; for example, a 204 returns a failure carrying
            // status 204.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<PlantDataDto>(false, response.status, null).withResponseContent(responseText)
            }

            // A 200 with an empty or whitespace-only body is still a failure, so callers never get
            // a success with nothing to decode.
            if (responseText.isNullOrBlank()) {
                return ProxyResultWithT<PlantDataDto>(false, response.status, null).withResponseContent(responseText)
            }

            //actually decode the data
            val dto: PlantDataDto? = response.body()
            // If body() cannot deserialize the JSON it throws, and the catch below turns that into
            // a failure result.
            return ProxyResultWithT(true, response.status, dto)
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops normally; this catch must
            // stay above the Exception catch, which would otherwise swallow it.
            throw ex
        } catch (ex: Exception) {
            // Every other exception, including the offline one thrown above, is logged with its
            // stack trace and reported as InternalServerError.
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }
    
    /**
     * Asks the server to change the requested shower count, sending the new and old counts
     * together so the server gets both values.
     */
    override suspend fun setRequestedShowers(
        authToken: AuthToken,
        gatewayId: String,
        newShowers: Int,
        oldShowers: Int,
    ): ProxyResultWithT<Unit>  {
        val query =  formatMe("v2/velis/plantData/{0}/showers", gatewayId)
        
        // Encoding happens outside the try block, so an exception thrown while serializing
        // propagates to the caller instead of becoming a failure result.
        val json = Json.encodeToString(
            ChangeValueDto<Int>()
                .withNewValue(newShowers)
                .withOldValue(oldShowers)
        )

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw com.mimerio.aristonnet.helpers.InternetUnreachableException()
            }

            val url = proxySettings.baseUrl(true) + "/" + query

            // Returns a mocked response when one is configured for this URL.
            getMockedData<Unit>(url, HttpMethod.Post)?.let {
                return it
            }
            if (client == null) client = createHttpClient()


            val response: HttpResponse? = client?.post(url) {
                contentType(ContentType.Application.Json)
                // The body is the already encoded JSON string, sent with the JSON content type set
                // above.
                setBody<Any>(json)
                // Logs the full request body at info level before the request goes out.
                LoggerUtils.info("HTTP_CLIENT", json.toString())
                authToken?.let {
                    if (it.authenticated){
                        header(it.httpHeader, it.value)
                    }
                }
            }

            val responseText = response?.bodyAsText()
            
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            // Same success rule as getData: any status other than 200 fails and keeps the response
            // text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            if (responseText.isNullOrBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            // Success also needs a non-blank body, even though only Unit is decoded from it.
            val dto: Unit? = response.body()
            return ProxyResultWithT(true, response.status, dto)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }

    /**
     * Turns the plant on or off; the body is just the Boolean turnOn, with no old value sent
     * alongside.
     */
    override suspend fun switch(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean,
    ): ProxyResultWithT<Unit>  {
        val query =  formatMe("v2/velis/plantData/{0}/switch", gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw com.mimerio.aristonnet.helpers.InternetUnreachableException()
            }

            val url = proxySettings.baseUrl(true) + "/" + query

            // Returns a mocked response when one is configured for this URL.
            getMockedData<Unit>(url, HttpMethod.Post)?.let {
                return it
            }
            if (client == null) client = createHttpClient()


            val response: HttpResponse? = client?.post(url) {
                contentType(ContentType.Application.Json)
                // The raw Boolean is passed to setBody, so how it is written on the wire depends
                // on the client's configured serialization.
                setBody<Any>(turnOn)
                LoggerUtils.info("HTTP_CLIENT", turnOn.toString())
                authToken?.let {
                    if (it.authenticated){
                        header(it.httpHeader, it.value)
                    }
                }
            }

            val responseText = response?.bodyAsText()
            
            // From here the result mapping matches the other methods: no response gives
            // InternalServerError, non-200 or a blank body gives a failure with the text.
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            if (responseText.isNullOrBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            val dto: Unit? = response.body()
            return ProxyResultWithT(true, response.status, dto)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }
    
    /**
     * Changes the plant mode, sending the integer value of each eVelisPlantMode rather than the
     * enum names.
     */
    override suspend fun setPlantMode(
        authToken: AuthToken,
        gatewayId: String,
        newMode: eVelisPlantMode,
        oldMode: eVelisPlantMode
    ): ProxyResultWithT<Unit> {
        val query =  formatMe("v2/velis/plantData/{0}/mode", gatewayId)

        // Both modes go through their value property into a ChangeValueDto of Int, so the server
        // receives numbers; like the shower call, this encoding sits outside the try block.
        val json = Json.encodeToString(
            ChangeValueDto<Int>()
                .withNewValue(newMode.value)
                .withOldValue(oldMode.value)
        )


        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw com.mimerio.aristonnet.helpers.InternetUnreachableException()
            }

            val url = proxySettings.baseUrl(true) + "/" + query

            // Returns a mocked response when one is configured for this URL.
            getMockedData<Unit>(url, HttpMethod.Post)?.let {
                return it
            }
            if (client == null) client = createHttpClient()


            val response: HttpResponse? = client?.post(url) {
                contentType(ContentType.Application.Json)
                setBody<Any>(json)
                // The encoded mode change is logged before it is sent.
                LoggerUtils.info("HTTP_CLIENT", json.toString())
                authToken?.let {
                    if (it.authenticated){
                        header(it.httpHeader, it.value)
                    }
                }
            }

            val responseText = response?.bodyAsText()
            
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            // A non-200 status fails the call and keeps the server's text for the caller.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            if (responseText.isNullOrBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            val dto: Unit? = response.body()
            return ProxyResultWithT(true, response.status, dto)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }

    /**
     * Turns the eco setting on or off with the same bare Boolean body as switch, only at the
     * switchEco path.
     */
    override suspend fun switchEco(
        authToken: AuthToken,
        gatewayId: String,
        turnOn: Boolean,
    ): ProxyResultWithT<Unit>  {
        val query =  formatMe("v2/velis/plantData/{0}/switchEco", gatewayId)

        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw com.mimerio.aristonnet.helpers.InternetUnreachableException()
            }

            val url = proxySettings.baseUrl(true) + "/" + query

            // Returns a mocked response when one is configured for this URL.
            getMockedData<Unit>(url, HttpMethod.Post)?.let {
                return it
            }
            if (client == null) client = createHttpClient()


            val response: HttpResponse? = client?.post(url) {
                contentType(ContentType.Application.Json)
                // The Boolean is sent as the whole body, and it is logged on the next line in its
                // text form.
                setBody<Any>(turnOn)
                LoggerUtils.info("HTTP_CLIENT", turnOn.toString())
                authToken?.let {
                    if (it.authenticated){
                        header(it.httpHeader, it.value)
                    }
                }
            }

            val responseText = response?.bodyAsText()
            
            if (response == null || responseText == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }

            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            // A 200 with a blank body is reported as a failure, the same as in the other calls.
            if (responseText.isNullOrBlank()) {
                return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(responseText)
            }

            val dto: Unit? = response.body()
            return ProxyResultWithT(true, response.status, dto)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // As elsewhere, errors are logged and mapped to InternalServerError, while
            // cancellation above is rethrown.
            LoggerUtils.error("KtorApi", "Exception in executePost ${ex.stackTraceToString()}")
            return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
        }
    }


}
