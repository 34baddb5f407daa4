/*
 * Reports whether the internet is reachable by sending one GET request and treating only a No
 * Content reply as success. Any error is logged and reported as unreachable.
 */
package com.mimerio.aristonnet.bridge.services

import co.touchlab.kermit.Logger
import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import com.mimerio.aristonnet.data.remote.createUnsafeHttpClient
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode

class ConnectivityChecker : IConnectivityChecker {

    private var client: HttpClient? = null

    override suspend fun isInternetReachable(): Boolean = try {
        val client = createUnsafeHttpClient(expectSuccess = true)
        // the client is closed after a single request
        val response = client?.use {
            val builder = HttpRequestBuilder()
            // The target can be overridden with the app.connectivityUrl system property.
            builder.url(System.getProperty("app.connectivityUrl") ?: "https://google.com/generate_204")
            builder.method = HttpMethod.Get
            HttpStatement(builder, it).execute()
        }
        // A null client or a null response yields false. Because expectSuccess is on, replies
        // outside 2xx throw and end up in the catch.
        response?.status == HttpStatusCode.NoContent

    } catch (e: Exception) {
        Logger.e(e, "ConnectivityChecker") {
            "Error checking internet reachability"
        }
        false
    }
    
    finally {
        client = null
    }
}
