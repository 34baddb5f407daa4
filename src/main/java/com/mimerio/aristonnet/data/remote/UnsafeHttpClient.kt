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
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

/**
 * Builds an HttpClient on OkHttp that trusts any certificate and any host name. Bodies are JSON
 * through kotlinx serialization; logging is on only when asked (test and dev backends).
 */
fun createUnsafeHttpClient(
    appInfo: IAppInfo? = null,
    enableLogging: Boolean = false,
    expectSuccess: Boolean = false
): HttpClient {
    val trustAll = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
    val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }
    return HttpClient(OkHttp) {
        this.expectSuccess = expectSuccess
        engine {
            config {
                sslSocketFactory(sslContext.socketFactory, trustAll)
                hostnameVerifier { _, _ -> true }
            }
        }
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
