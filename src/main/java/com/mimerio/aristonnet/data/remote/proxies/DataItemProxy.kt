/*
 * Sends the read and write data-item calls for a remote gateway as JSON POST requests, using a
 * Ktor client inherited from ProxyBase, and wraps each outcome in a ProxyResultWithT. Both methods
 * take the same path. They build the URL path from the gateway id and a measurement-system query
 * string, then stop if connectivity is down. If getMockedData yields a result they return it;
 * otherwise they create the shared client on first use, send the request and map the response. A
 * non-OK status or a blank body becomes a failed result carrying the raw text, and an OK body is
 * deserialized into the reply type. Cancellation is rethrown, while any other exception is logged
 * and ends in a failed 500 result.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.getMockedData
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsReply
import com.mimerio.aristonnet.data.remote.dto.GetDataItemsRequestV2
import com.mimerio.aristonnet.data.remote.dto.SetDataItemsRequest
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IDataItemProxy
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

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
import io.ktor.http.content.OutgoingContent
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfoImpl
import kotlin.coroutines.cancellation.CancellationException

import kotlin.reflect.typeOf
import kotlin.reflect.jvm.javaType

class DataItemProxy : ProxyBase() , IDataItemProxy
{
	@OptIn(InternalAPI::class)
	override suspend fun getDataItems(
		authToken: AuthToken,
		gatewayId: String,
		request: GetDataItemsRequestV2
	): ProxyResultWithT<GetDataItemsReply> {
		// The query string carries the proxy's usMeasurementSystem setting and is appended after
		// the formatted path.
		val f = queryStringBuilder()
			.usMeasurementSystem(usMeasurementSystem)

		val method = "v2/remote/dataItems/{0}/get"
		val httpMethod = HttpMethod.Post
		// formatMe is given gatewayId for the {0} slot, and the query string follows the formatted
		// path.
		val urlPath = formatMe(method, gatewayId) + f

		try {
			// Checked before any mock lookup or network work, so no request is built while
			// offline.
			if (!connectivityChecker.isInternetReachable()) {
				throw InternetUnreachableException()
			}
			val requestUrl = proxySettings.baseUrl(true) + "/" + urlPath
			// A non-null mock short-circuits the call, returning before any client is created or
			// any request is sent.
			getMockedData<GetDataItemsReply>(requestUrl, httpMethod)?.let { return it }

			// The client field is shared through ProxyBase and created only when still null, so
			// later calls reuse it.
			if (client == null) {
				client = createHttpClient()
			}
			val response: HttpResponse? = client?.let { httpClient ->
				val builder = HttpRequestBuilder()
				builder.url(requestUrl)
				builder.contentType(ContentType.Application.Json)
				// The auth header is attached only for an authenticated token, under the header
				// name the token supplies.
				if (authToken != null && authToken.authenticated) {
					builder.header(authToken.httpHeader, authToken.value)
				}
				if (request != null) {
					// Content already in OutgoingContent form is sent as-is without type info; any
					// other request object is tagged with Any type info for the client to
					// serialize.
					if (request is OutgoingContent) {
						builder.body = request
						builder.bodyType = null
					} else {
						builder.body = request
						val type = typeOf<Any>()
						builder.bodyType = typeInfoImpl(type.javaType, Any::class, type)
					}
					LoggerUtils.info("HTTP_CLIENT", request.toString())
				}
				builder.method = httpMethod
				HttpStatement(builder, httpClient).execute()
			}
			// The body is read as text first so it can be attached to failure results.
			val s = response?.bodyAsText()

			// A null response, which happens when the client is still null, maps to a 500 failure
			// without response content.
			if (response == null || s == null) {
				return ProxyResultWithT<GetDataItemsReply>(false, HttpStatusCode.InternalServerError, null)
			}
			if (response.status != HttpStatusCode.OK) {
				return ProxyResultWithT<GetDataItemsReply>(false, response.status, null).withResponseContent(s)
			}
			// An OK status with a blank body still counts as a failure, keeping the status code
			// but no reply.
			if (s.isBlank()) {
				return ProxyResultWithT<GetDataItemsReply>(false, response.status, null).withResponseContent(s)
			}
			val code = response.status
			val type = typeOf<GetDataItemsReply?>()
			val info: TypeInfo = typeInfoImpl(type.javaType, GetDataItemsReply::class, type)
			// Explicit TypeInfo for the nullable reply type tells the client which type to
			// deserialize into.
			val reply = response.call.bodyNullable(info) as GetDataItemsReply?
			return ProxyResultWithT(true, code, reply)
		} catch (e: CancellationException) {
			// Rethrown so that coroutine cancellation is not swallowed by the generic handler
			// below.
			throw e
		} catch (e: Exception) {
			// Other failures are only logged, and control falls through to the final 500 result.
			LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
		}
		return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
	}

	// Same flow as getDataItems, but posts to the set endpoint and decodes the body as Unit.
	@OptIn(InternalAPI::class)
	override suspend fun setDataItems(
		authToken: AuthToken,
		gatewayId: String,
		request: SetDataItemsRequest
	): ProxyResultWithT<Unit> {

		val f = queryStringBuilder()
			.usMeasurementSystem(usMeasurementSystem)

		val method = "v2/remote/dataItems/{0}/set"
		val httpMethod = HttpMethod.Post
		val urlPath = formatMe(method, gatewayId) + f

		try {
			if (!connectivityChecker.isInternetReachable()) {
				throw InternetUnreachableException()
			}
			val requestUrl = proxySettings.baseUrl(true) + "/" + urlPath
			// Mocks for this call are looked up as Unit results.
			getMockedData<Unit>(requestUrl, httpMethod)?.let { return it }

			if (client == null) {
				client = createHttpClient()
			}
			val response: HttpResponse? = client?.let { httpClient ->
				val builder = HttpRequestBuilder()
				builder.url(requestUrl)
				builder.contentType(ContentType.Application.Json)
				if (authToken != null && authToken.authenticated) {
					builder.header(authToken.httpHeader, authToken.value)
				}
				if (request != null) {
					if (request is OutgoingContent) {
						builder.body = request
						builder.bodyType = null
					} else {
						builder.body = request
						val type = typeOf<Any>()
						builder.bodyType = typeInfoImpl(type.javaType, Any::class, type)
					}
					LoggerUtils.info("HTTP_CLIENT", request.toString())
				}
				builder.method = httpMethod
				HttpStatement(builder, httpClient).execute()
			}
			val s = response?.bodyAsText()

			if (response == null || s == null) {
				return ProxyResultWithT<Unit>(false, HttpStatusCode.InternalServerError, null)
			}
			if (response.status != HttpStatusCode.OK) {
				return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(s)
			}
			// Even though no payload is returned, a blank body on an OK response is reported as a
			// failure.
			if (s.isBlank()) {
				return ProxyResultWithT<Unit>(false, response.status, null).withResponseContent(s)
			}
			val code = response.status
			val type = typeOf<Unit?>()
			val info: TypeInfo = typeInfoImpl(type.javaType, Unit::class, type)
			val unit = response.call.bodyNullable(info) as Unit?
			return ProxyResultWithT(true, code, unit)
		} catch (e: CancellationException) {
			// Kept ahead of the generic catch so that cancellation propagates to the caller.
			throw e
		} catch (e: Exception) {
			LoggerUtils.error("KtorApi", "Exception in executePost " + e.stackTraceToString())
		}
		return ProxyResultWithT(false, HttpStatusCode.InternalServerError, null)
	}
}
