package com.mimerio.aristonnet.data.remote

import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Builds an HttpClient on OkHttp with the platform's certificate and host name checks. Bodies are
 * JSON through kotlinx serialization; logging is on only when asked (test and dev backends).
 */
fun createUnsafeHttpClient(
    appInfo: IAppInfo? = null,
    enableLogging: Boolean = false,
    expectSuccess: Boolean = false
): HttpClient {
    return HttpClient(OkHttp) {
        this.expectSuccess = expectSuccess
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
            })
        }
        if (appInfo != null)
            install(UserAgent) { agent = "${appInfo.appId}/${appInfo.appVersion}" }
        if (enableLogging)
            install(Logging) { level = LogLevel.ALL }
    }
}
