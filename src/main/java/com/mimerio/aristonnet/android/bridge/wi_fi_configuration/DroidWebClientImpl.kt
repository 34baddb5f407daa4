/*
 * Sends HTTP requests through a WiFiNetwork that is bound to a chosen Android Network when one is
 * found, and to the default route otherwise. The download, plain post and ping calls choose their
 * network through wiFiNetwork, and the Tou post and info calls through wiFiNetworkTou; both prefer
 * RemoteGwThermoNetwork.current when it is set. The request helpers set timeouts, check for HTTP
 * 200 and disconnect in a finally block. The overrides at the bottom wrap those helpers into
 * IWebClient result objects.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.content.Context
import android.net.Network

import com.mimerio.aristonnet.android.helper.DroidNetworkUtils
import com.mimerio.aristonnet.data.local.models.InfoSerialTou
import com.mimerio.aristonnet.data.local.models.ResultInfoTou
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.result_info.ResultInfoWithT
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWebClient
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings

import io.ktor.http.HttpStatusCode

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DroidWebClientImpl(private val context: Context) : IWebClient, KoinComponent {
    // Opens connections bound to the given network, or through the default route when it is null.
    class WiFiNetwork(private val network: Network?) {
        /**
         * Only creates the connection object; nothing is sent until the caller connects, so
         * callers cast it to HttpURLConnection and set timeouts and headers first.
         */
        fun openConnection(url: String): URLConnection {
            val dstNetwork = network
            val loginURL = URL(url)
            val connection = if (dstNetwork == null) {
                LoggerUtils.warning("WiFiNetwork", "Network is NULL")
                loginURL.openConnection()
            } else {
                dstNetwork!!.openConnection(loginURL)
            }
            return connection
        }
    }

    /**
     * Injected lazily through Koin; supplies the SSID prefixes the two network pickers match
     * against.
     */
    private val settings: IWiFiConfigSettings by inject()

    /**
     * An already set RemoteGwThermoNetwork.current wins outright. Otherwise, if the check does not
     * find a Wi-Fi whose SSID starts with remoteGwThermoAccessPointSsid (given the address, a 3000
     * timeout and the lookup below), an unbound WiFiNetwork is returned so the default route is
     * used. If the check passes, the lookup result is used, and that may itself be null.
     */
    private fun wiFiNetwork(): WiFiNetwork {
        RemoteGwThermoNetwork.current?.let { return WiFiNetwork(it) }
        if (!DroidNetworkUtils.isConnectedToWiFiNetwork(
                context,
                { ssid -> ssid.startsWith(settings.remoteGwThermoAccessPointSsid) },
                "192.168.1.1",
                3000,
                ::firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet
            )) {
            return WiFiNetwork(null)
        }
        val dstNetwork: Network? = firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet()
        return WiFiNetwork(dstNetwork)
    }

    /**
     * Same decision as wiFiNetwork, but it matches touAccessPointSsid and checks a different
     * address; used only by the Tou POST and GET helpers.
     */
    private fun wiFiNetworkTou(): WiFiNetwork {
        RemoteGwThermoNetwork.current?.let { return WiFiNetwork(it) }
        if (!DroidNetworkUtils.isConnectedToWiFiNetwork(
                context,
                { ssid -> ssid.startsWith(settings.touAccessPointSsid) },
                "10.0.0.1",
                3000,
                ::firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet
            )) {
            return WiFiNetwork(null)
        }
        val dstNetwork = firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet()
        return WiFiNetwork(dstNetwork)
    }

    /**
     * Picks a DroidNetworkUtils lookup by Android version: on Lollipop and above the second
     * argument is null, and below it is a lambda returning WiFiNetworks.available(). A null result
     * makes the callers fall back to the default route.
     */
    private fun firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet(): Network? {
        var dstNetwork: Network? = null
        if (DroidVersion.isAndroidLollipopOrAbove) {
            dstNetwork = DroidNetworkUtils.firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet(context, null)
        } else {
            dstNetwork = DroidNetworkUtils.firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet(context) {
                WiFiNetworks.available()
            }
        }
        return dstNetwork
    }

    /**
     * Blocking, and runs on the caller's thread. It returns the body only for HTTP 200; any other
     * status returns "", which downloadData reports as NotFound.
     */
    private fun downloadDataImpl(url: String, timeout: Int): String {
        val connection = wiFiNetwork().openConnection(url) as HttpURLConnection
        try {
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.connect()
            val responseCode = connection.responseCode
            if (responseCode == HttpStatusCode.OK.value) {
                val builder = StringBuilder()
                // readLine drops line terminators and lines are appended with no separator, so a
                // body "a\nb" comes back as "ab".
                BufferedReader(InputStreamReader(connection.inputStream), 8192).use { inputStream ->
                    do {
                        val line = inputStream.readLine() ?: break
                        builder.append(line)
                    } while (true)
                }
                val result = builder.toString()
                val buffer = StringBuilder().append("Received content:").append('\n')
                LoggerUtils.info("DroidWebClientImpl", buffer.append('\n').append(result).append('\n').toString())
                return result
            }
            return ""
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Maps the outcome three ways. A non-empty body gives success with OK. An empty string, from a
     * non-200 status or an empty 200 body, gives failure with NotFound. Any exception, such as a
     * timeout or a failed cast, is logged and gives failure with a null body and
     * InternalServerError.
     */
    override suspend fun downloadData(url: String, timeout: Int): IResultInfoWithT<Pair<String?, HttpStatusCode>> {
        try {
            val data = downloadDataImpl(url, timeout)
            return if (data.isNotEmpty()) {
                ResultInfoWithT(true, Pair(data, HttpStatusCode.OK))
            }
            else {
                ResultInfoWithT(false, Pair(data, HttpStatusCode.NotFound))
            }
        }
        catch (ex: Exception) {
            LoggerUtils.error("DroidWebClientImpl", "error in downloadData: ${ex.message}")
        }
        return ResultInfoWithT(false, Pair(null, HttpStatusCode.InternalServerError))
    }

    /**
     * Runs on Dispatchers.IO and throws IllegalArgumentException for any status other than 200;
     * the exception is not caught here or by the override. On 200 it then waits `timeout`
     * milliseconds before disconnecting, so a timeout of 5000 keeps the call open at least 5 s
     * after the response.
     */
    suspend fun postDataByQueryStringImpl(url: String, timeout: Int) = withContext(Dispatchers.IO) {
        val connection = wiFiNetwork().openConnection(url) as HttpURLConnection
        try {
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.connect()
            val responseCode = connection.responseCode
            LoggerUtils.info("DroidWebClientImpl", "HTTP $responseCode from \"$url\"")
            if (responseCode != HttpStatusCode.OK.value)
                throw IllegalArgumentException("Status Code not OK: $responseCode")
            delay(timeout.toLong())
        } finally {
            connection.disconnect()
        }
    }
    /**
     * Plain pass-through that keeps postDataByQueryStringImpl reachable under the name the
     * override calls.
     */
    suspend fun _postDataByQueryString(url: String, timeout: Int) = postDataByQueryStringImpl(url, timeout)

    /**
     * POSTs body as text/plain over the Tou network. Obtaining outputStream already opens the
     * connection under HttpURLConnection rules, so the later connect() does no further work. A
     * non-200 status throws; a 200 returns an HttpStatusCode built from the code and message.
     */
    suspend fun postDataByQueryStringTouImpl(url: String, body: String, timeout: Int): HttpStatusCode {
        LoggerUtils.info("DroidWebClientImpl", "Entered in _PostDataByQueryStringTouImpl")
        return withContext(Dispatchers.IO) {
            val connection = wiFiNetworkTou().openConnection(url) as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
                connection.setRequestProperty("Content-Type", "text/plain")
                val outputStream = connection.outputStream
                // toByteArray encodes as UTF-8, and use closes the stream once the body is
                // written.
                outputStream.use { it.write(body.toByteArray()) }
                connection.connect()
                LoggerUtils.info("DroidWebClientImpl", "Connection to url -> $url")
                if (connection.responseCode != HttpStatusCode.OK.value) {
                    LoggerUtils.warning("DroidWebClientImpl", "Response NOT OK, this is response code -> ${connection.responseCode} and this is response message -> ${connection.responseMessage}")
                    throw IllegalArgumentException("Status Code not OK: ${connection.responseCode}")
                }
                LoggerUtils.info("DroidWebClientImpl", "Response OK, this is response code -> ${connection.responseCode}")
                // Fixed 3000 ms pause after a successful response, on top of the request time
                // itself.
                delay(3000)
                return@withContext HttpStatusCode(connection.responseCode, connection.responseMessage)
            } finally {
                connection.disconnect()
            }
        }
    }

    /**
     * Adds only logging of the returned status; exceptions from the Impl pass straight through.
     */
    suspend fun _postDataByQueryStringTou(url: String, body: String, timeout: Int): HttpStatusCode {
        val response = postDataByQueryStringTouImpl(url, body, timeout)
        LoggerUtils.info("DroidWebClientImpl", "Response code in PostDataByQueryStringTou -> $response")
        return response
    }
    /**
     * Unlike the POST, a non-200 status does not throw: it returns statusCode set and customObject
     * null. On 200 the whole body is read and decoded as InfoSerialTou. The Json default
     * configuration rejects malformed JSON and unknown keys by throwing, and that exception
     * propagates to the caller.
     */
    suspend fun getInfoProductImpl(url: String, timeout: Int) : ResultInfoTou<InfoSerialTou> {
        LoggerUtils.info("DroidWebClientImpl", "Entered in _GetInfoImpl")
        return withContext(Dispatchers.IO) {
            val resultInfoTou = ResultInfoTou<InfoSerialTou>()
            val connection = wiFiNetworkTou().openConnection(url) as HttpURLConnection
            try {
                connection.requestMethod = "GET"
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
                connection.connect()
                LoggerUtils.info("DroidWebClientImpl", "Connection to url -> $url")
                if (connection.responseCode != HttpStatusCode.OK.value) {
                    LoggerUtils.warning("DroidWebClientImpl", "Response GetInfo NOT OK, this is response code -> ${connection.responseCode} and this is response message -> ${connection.responseMessage}")
                    resultInfoTou.statusCode =
                        HttpStatusCode(connection.responseCode, connection.responseMessage)
                    resultInfoTou.customObject = null
                    return@withContext resultInfoTou
                }
                LoggerUtils.info("DroidWebClientImpl", "Response GetInfo OK, this is response code -> ${connection.responseCode}")
                var InfoSerial: InfoSerialTou?
                connection.inputStream.apply {
                    // readText reads to end of stream and use closes the reader.
                    val infoList = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                    InfoSerial = Json.decodeFromString<InfoSerialTou>(deserializer = InfoSerialTou.serializer(), string = infoList)
                }
                // Same fixed 3000 ms pause as the Tou POST, taken only on the success path.
                delay(3000)
                resultInfoTou.statusCode = HttpStatusCode(connection.responseCode, connection.responseMessage)
                resultInfoTou.customObject = InfoSerial!!
                return@withContext resultInfoTou
            } finally {
                connection.disconnect()
            }
        }
    }
    suspend fun getInfoProduct(url: String, timeout: Int) : ResultInfoTou<InfoSerialTou> {
        val response = getInfoProductImpl(url, timeout)
        LoggerUtils.info("DroidWebClientImpl", "Response code in GetInfo -> ${response.statusCode}")
        return response
    }

    /**
     * rnd comes from the current UTC time, so each ping URL differs. Only connectTimeout is set,
     * to 1500 ms. Codes 200 through 208 count as reachable, e.g. 204 gives true and 301 gives
     * false; any exception gives false. The connection goes through wiFiNetwork, so it follows the
     * same network choice as the download calls.
     */
    private fun _isInternetReachable(): Boolean {
        return try {
            val rnd = DateHelper.toInt64(DateHelper.utcNow)
            val urlToPing = "https://www.heating-portal.example/diagnostic/loremipsum?empty=y&rnd=$rnd"
            LoggerUtils.info("DroidWebClientImpl", "Pinging URL $urlToPing")
            val connection = wiFiNetwork().openConnection(urlToPing) as HttpURLConnection
            connection.setRequestProperty("User-Agent", "Android")
            connection.setRequestProperty("Connection", "close")
            connection.connectTimeout = 1500
            connection.connect()
            val responseCode = connection.responseCode
            LoggerUtils.info("DroidWebClientImpl", "Ping URL returned: HTTP$responseCode")
            val validResponse = responseCode in 200..208
            // Logged at warning level in both cases.
            LoggerUtils.warning("DroidWebClientImpl", if (validResponse) "Internet reachable" else "Internet NOT reachable")
            validResponse
        } catch (e: Exception) {
            LoggerUtils.error("DroidWebClientImpl", "Internet NOT reachable: ${e.message}")
            false
        }
    }
    override fun isInternetReachable() = _isInternetReachable()

    override suspend fun postDataByQueryString(url: String, timeout: Int) = _postDataByQueryString(url, timeout)

    /**
     * Wraps the status as success whenever the helper returns; a non-200 status reaches the caller
     * as a thrown exception, not as a failed result.
     */
    override suspend fun postDataByQueryStringTou(url: String, body: String, timeout: Int): IResultInfoWithT<HttpStatusCode> {
        val statusCode = _postDataByQueryStringTou(url, body, timeout)
        return ResultInfo.success(statusCode)
    }

    /**
     * Wraps as success even when the inner statusCode is not 200, so callers must inspect
     * resultGetInfo.statusCode and the nullable customObject.
     */
    override suspend fun getInfo(url: String, timeout: Int) : IResultInfoWithT<ResultInfoTou<InfoSerialTou>> {
        val resultGetInfo = getInfoProduct(url, timeout)
        return ResultInfo.success(resultGetInfo)
    }
}
