/*
 * Fetches geographic data from a remote HTTP service: countries, administrative divisions,
 * reverse-geocoded places and place hierarchies. Each answer is wrapped in a ProxyResultWithT that
 * carries a success flag, the HTTP status and the decoded DTO. Every method runs the same steps in
 * order: build a path with query parameters, check connectivity, choose the base URL, consult
 * registered mocks, create the client if needed, send the request, then classify the response.
 * Only a 200 response with a non-blank body counts as success. Other statuses and blank bodies
 * come back as failures with the raw text attached, and any other exception, except cancellation,
 * becomes a logged 500 failure. All methods use one client field, so the first real request on an
 * instance creates it and later requests reuse it.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.CountryDto
import com.mimerio.aristonnet.data.remote.dto.GeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.GeonameListDto
import com.mimerio.aristonnet.data.remote.dto.GoogleMapsDataDto
import com.mimerio.aristonnet.data.remote.dto.ResolvedGeonameHierarchyDto
import com.mimerio.aristonnet.data.remote.dto.ReverseGeocodingResultDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implements IGeonameProxy using inherited members that this class does not declare:
 * connectivityChecker, proxySettings, queryStringBuilder, createHttpClient and client.
 */
class GeonameProxy : ProxyBase(), IGeonameProxy {

    /**
     * Lists countries for the given locale with a GET to geoname/countries, adding the culture
     * through queryStringBuilder().
     */
    override suspend fun countries(authToken: AuthToken, locale: LocaleShared): ProxyResultWithT<List<CountryDto>> {
        // The path is built before the try block, so an exception from queryStringBuilder or
        // culture reaches the caller instead of becoming the 500 result.
        val partialUrl = "geoname/countries".plus(queryStringBuilder().culture(locale))
        try {
            // This method's own catch block catches the InternetUnreachableException, so being
            // offline gives the generic 500 result and a log line rather than an exception for the
            // caller. The check runs before the mock lookup, so mocks cannot answer while offline
            // either.
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            // When the app.geonamesUrl system property is set, it replaces the configured base
            // URL. Either way a slash joins the base to the path: a base of B gives
            // B/geoname/countries, followed by whatever the culture query renders.
            val url = (System.getProperty("app.geonamesUrl") ?: proxySettings.baseUrl(true)) + "/" + partialUrl
            // A registered mock answers instead of the server
            val mockedData = getMockedData<List<CountryDto>>(url, HttpMethod.Get)
            // The lookup receives the full URL, query included, together with the HTTP method. A
            // non-null answer is returned as is, with no status or body checks.
            if (mockedData != null) {
                return mockedData
            }
            // The client is created lazily on first use. If client is still null afterwards, the
            // let block below is skipped, response is null and the method returns 500.
            if (client == null) {
                client = createHttpClient()
            }
            // The let block runs only when a client exists, and its last expression, the executed
            // response, becomes response.
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                // The header is added only when the token reports authenticated. Otherwise the
                // request goes out with no credentials, and its name and value both come from the
                // token.
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                // execute() without a handler block downloads the whole body into memory. That is
                // why the body can be read as text below and then decoded again from
                // response.call.
                HttpStatement(builder, httpClient).execute()
            }
            // The text is read before any status check so that failure results can carry it
            // through withResponseContent.
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Only exactly 200 counts as success. A 201 or 204 returns a failure that keeps that
            // status and its body text.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<List<CountryDto>>(false, response.status, null).withResponseContent(content)
            }
            // A 200 with an empty or whitespace-only body is also a failure but still reports
            // status 200. Callers must therefore check the success flag, not the status alone.
            if (content.isBlank()) {
                return ProxyResultWithT<List<CountryDto>>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            // The JSON is decoded into the requested type here. Malformed JSON throws at this
            // point and ends in the catch block's 500 result.
            return ProxyResultWithT(true, status, response.call.body<List<CountryDto>?>())
        } catch (e: Exception) {
            // Cancellation is passed on to the caller. Any other exception, network or parsing, is
            // logged with its stack trace and falls through to the generic 500 result.
            if (e is CancellationException) throw e
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        // Reached only after the catch block has logged an exception; every other path returns
        // inside the try.
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Reverse-geocodes one point. Latitude and longitude are added through the query builder chain
     * before the culture, and the result is a single ReverseGeocodingResultDto.
     */
    override suspend fun fromGpsCoords(authToken: AuthToken, latitude: Double, longitude: Double, locale: LocaleShared): ProxyResultWithT<ReverseGeocodingResultDto> {
        val partialUrl = "geoname/fromGpsCoords".plus(queryStringBuilder().latitude(latitude).longitude(longitude).culture(locale))
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = (System.getProperty("app.geonamesUrl") ?: proxySettings.baseUrl(true)) + "/" + partialUrl
            // A registered mock answers instead of the server
            val mockedData = getMockedData<ReverseGeocodingResultDto>(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            // The first call to any method of this instance creates the client, whichever method
            // that happens to be.
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            // Whatever text the server sends with a non-200 status is kept verbatim on the failure
            // result, so it reaches the caller unparsed.
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ReverseGeocodingResultDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<ReverseGeocodingResultDto>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            return ProxyResultWithT(true, status, response.call.body<ReverseGeocodingResultDto?>())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Lists a country's first-level divisions as a GeonameListDto. countryCode is trimmed before
     * it goes into the path, so " IT " becomes geoname/admin1Divisions/IT, and a blank code leaves
     * the path ending in a slash before the query.
     */
    override suspend fun admin1Divisions(authToken: AuthToken, countryCode: String, culture: LocaleShared): ProxyResultWithT<GeonameListDto> {
        val partialUrl = "geoname/admin1Divisions/${countryCode.trim()}".plus(queryStringBuilder().culture(culture))
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = (System.getProperty("app.geonamesUrl") ?: proxySettings.baseUrl(true)) + "/" + partialUrl
            // A registered mock answers instead of the server
            val mockedData = getMockedData<GeonameListDto>(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<GeonameListDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<GeonameListDto>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            return ProxyResultWithT(true, status, response.call.body<GeonameListDto?>())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Lists the child divisions of one geoname. The Long id is written in decimal into the path,
     * so 42 gives geoname/childDivisions/42, followed by the culture query.
     */
    override suspend fun childDivisions(authToken: AuthToken, geonameId: Long, culture: LocaleShared): ProxyResultWithT<GeonameListDto> {
        val partialUrl = "geoname/childDivisions/$geonameId".plus(queryStringBuilder().culture(culture))
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = (System.getProperty("app.geonamesUrl") ?: proxySettings.baseUrl(true)) + "/" + partialUrl
            // A registered mock answers instead of the server
            val mockedData = getMockedData<GeonameListDto>(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<GeonameListDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<GeonameListDto>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            return ProxyResultWithT(true, status, response.call.body<GeonameListDto?>())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Has the same path shape and result type as childDivisions, differing only in the endpoint
     * segment, descendantCities.
     */
    override suspend fun descendantCities(authToken: AuthToken, geonameId: Long, culture: LocaleShared): ProxyResultWithT<GeonameListDto> {
        val partialUrl = "geoname/descendantCities/$geonameId".plus(queryStringBuilder().culture(culture))
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = (System.getProperty("app.geonamesUrl") ?: proxySettings.baseUrl(true)) + "/" + partialUrl
            // A registered mock answers instead of the server
            val mockedData = getMockedData<GeonameListDto>(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<GeonameListDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<GeonameListDto>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            return ProxyResultWithT(true, status, response.call.body<GeonameListDto?>())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * The only POST request here. It sends googleMapsData as the request body, keeps the culture
     * in the query string and decodes a ResolvedGeonameHierarchyDto.
     */
    override suspend fun resolve(authToken: AuthToken, googleMapsData: GoogleMapsDataDto, culture: LocaleShared): ProxyResultWithT<ResolvedGeonameHierarchyDto> {
        val partialUrl = "geoname/resolve".plus(queryStringBuilder().culture(culture))
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = (System.getProperty("app.geonamesUrl") ?: proxySettings.baseUrl(true)) + "/" + partialUrl
            // A registered mock answers instead of the server
            val mockedData = getMockedData<ResolvedGeonameHierarchyDto>(url, HttpMethod.Post)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                if (googleMapsData != null) {
                    // The body is set with the type argument Any. The DTO's toString output is
                    // logged at info level on every real request, while mocked answers return
                    // before this point.
                    builder.setBody<Any>(googleMapsData)
                    LoggerUtils.info("HTTP_CLIENT", googleMapsData.toString())
                }
                // The method is set after the body. The order of these builder calls has no
                // effect, because nothing is sent until execute().
                builder.method = HttpMethod.Post
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<ResolvedGeonameHierarchyDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<ResolvedGeonameHierarchyDto>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            return ProxyResultWithT(true, status, response.call.body<ResolvedGeonameHierarchyDto?>())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }

    /**
     * Sends the same coordinate query as fromGpsCoords to a different endpoint and decodes a
     * GeonameHierarchyDto instead.
     */
    override suspend fun hierarchyFromGpsCoords(authToken: AuthToken, latitude: Double, longitude: Double, culture: LocaleShared): ProxyResultWithT<GeonameHierarchyDto> {
        val partialUrl = "geoname/hierarchyFromGpsCoords".plus(queryStringBuilder().latitude(latitude).longitude(longitude).culture(culture))
        try {
            if (!connectivityChecker.isInternetReachable()) {
                throw InternetUnreachableException()
            }
            val url = (System.getProperty("app.geonamesUrl") ?: proxySettings.baseUrl(true)) + "/" + partialUrl
            // A registered mock answers instead of the server
            val mockedData = getMockedData<GeonameHierarchyDto>(url, HttpMethod.Get)
            if (mockedData != null) {
                return mockedData
            }
            if (client == null) {
                client = createHttpClient()
            }
            val response: HttpResponse? = client?.let { httpClient ->
                val builder = HttpRequestBuilder()
                builder.url(url)
                builder.contentType(ContentType.Application.Json)
                if (authToken != null && authToken.authenticated) {
                    builder.header(authToken.httpHeader, authToken.value)
                }
                builder.method = HttpMethod.Get
                HttpStatement(builder, httpClient).execute()
            }
            val content = response?.bodyAsText()
            if (response == null || content == null) {
                return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
            }
            if (response.status != HttpStatusCode.OK) {
                return ProxyResultWithT<GeonameHierarchyDto>(false, response.status, null).withResponseContent(content)
            }
            if (content.isBlank()) {
                return ProxyResultWithT<GeonameHierarchyDto>(false, response.status, null).withResponseContent(content)
            }
            val status = response.status
            return ProxyResultWithT(true, status, response.call.body<GeonameHierarchyDto?>())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Every method logs under the tag KtorApi with the same message text, so only the
            // stack trace shows which call failed.
            LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
        }
        return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
    }
}
