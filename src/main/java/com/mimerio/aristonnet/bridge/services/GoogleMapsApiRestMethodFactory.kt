/*
 * Sends GET requests to the maps API and wraps each reply in a ProxyResultWithT. executeGetAsync
 * first asks the injected connectivity checker, then builds the request. Status OK becomes a
 * success carrying the decoded body, and any other status becomes a failure carrying the raw text.
 * createProxyResult applies the same mapping to a response that was already obtained.
 */
package com.mimerio.aristonnet.bridge.services

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GoogleMapsApiRestMethodFactory : KoinComponent {

    // services
    val connectivityChecker: IConnectivityChecker by inject()
    val authTokenRenewalService: IAuthTokenRenewalService by inject()

    // client, with the platform's certificate and host name checks
    val client: HttpClient = HttpClient(OkHttp) {
        // Decoding skips JSON keys that the target type lacks and accepts lenient syntax. It also
        // coerces nulls or unknown enum values to a property's default where one exists.
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
            })
        }
    }
    /**
     * This can be overridden through the app.googleMapsUrl system property.
     */
    val baseUrl: String = System.getProperty("app.googleMapsUrl") ?: "https://maps.googleapis.com"

    /**
     * The function is inline with a reified type so that body() can decode into T at run time.
     * InternetUnreachableException and request errors propagate to the caller.
     */
    @Throws(Exception::class)
    suspend inline fun <reified T> executeGetAsync(
        relativeUrl: String,
        authToken : AuthToken
    ): ProxyResultWithT<T> {

        // A slash is inserted between the parts, so relativeUrl "maps/api/x" gives baseUrl +
        // "/maps/api/x".
        val url = "$baseUrl/$relativeUrl"

        // check for internet connectivity
        if (!connectivityChecker.isInternetReachable()) {
            throw InternetUnreachableException()
        }

        // create the request chain
        val HttpRequestBuilder = HttpRequestBuilder()
        HttpRequestBuilder.url(url)
        HttpRequestBuilder.contentType(ContentType.Application.Json)

        // set auth header if necessary
        if (authToken.authenticated) {
            // Only authenticated tokens add their header name and value; otherwise the request is
            // sent without that header.
            HttpRequestBuilder.header(authToken.httpHeader, authToken.value);
        }

        HttpRequestBuilder.method = HttpMethod.Get

        val httpStatement = HttpStatement(HttpRequestBuilder, client)

        // execute the request
        return httpStatement.execute().let { httpResponse: HttpResponse ->

            // get the response content
            val content = httpResponse.bodyAsText()

            // create the proxy result
            val result = if (httpResponse.status != HttpStatusCode.OK)
                // For example, a 404 reply gives success false, status 404 and no data, with the
                // body text kept for inspection.
                ProxyResultWithT<T>(false, httpResponse.status, null)
                    .withResponseContent(content)
            else
                ProxyResultWithT<T>(true, httpResponse.status, httpResponse.body())

            result
        }
    }

    suspend inline fun <reified T> createProxyResult(response: HttpResponse): ProxyResultWithT<T> {
        val content = response.bodyAsText()

        return if (response.status != HttpStatusCode.OK) {
            ProxyResultWithT<T>(false, response.status, null)
                .withResponseContent(content)
        } else
            ProxyResultWithT<T>(true, response.status, response.body())
    }

}
