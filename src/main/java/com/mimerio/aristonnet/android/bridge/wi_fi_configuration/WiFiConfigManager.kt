/*
 * Fetches a device's Wi-Fi configuration over HTTP, keeps the last parsed copy, and sends a new
 * configuration back as a query string. download points the URL at the phone's current gateway on
 * port 80, clamps the attempt count and timeout, and calls downloadImpl until one attempt
 * succeeds. downloadImpl fetches the data, parses it and stores the result in mCurrentConfig,
 * which currentConfig hands out as a clone and clear resets. The tariff upload and info calls pass
 * straight to the web client with a 20000 timeout. The four collaborators are injected lazily
 * through Koin.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.net.Uri
import com.mimerio.aristonnet.data.local.models.InfoSerialTou
import com.mimerio.aristonnet.data.local.models.ResultInfoTou
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IHttpUtils
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.QueryStringBuilder
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.wificonfig_portable.IpAddress
import com.mimerio.aristonnet.wificonfig_portable.WiFiAuthHelper
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWebClient
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiDhcp
import io.ktor.http.HttpStatusCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A class that implements [IWiFiConfigManager].
 */
class WiFiConfigManager : IWiFiConfigManager, KoinComponent {
    private val TAG = "WiFiConfigManager"
    private val webClient: IWebClient by inject()
    private val parser: IWiFiConfigParser by inject()
    private val httpUtils: IHttpUtils by inject()
    private val wiFiManager: IWiFiManager by inject()

    /**
     * Null at first and after clear; set by downloadImpl once the download itself succeeds, to the
     * parsed config or to an empty WiFiConfig when parsing fails.
     */
    private var mCurrentConfig: WiFiConfig? = null

    /**
     * One attempt. A failed download leaves mCurrentConfig as it was. Only TaskCanceledException
     * is turned into a failure result; any other exception escapes through download to the caller.
     */
    private suspend fun downloadImpl(url: String, attemptNo: Int, timeout: Int): IResultInfoWithT<Unit> {
        LoggerUtils.info(TAG, "Downloading WiFi configuration (attempt #{0})".formatMe(attemptNo))
        return try {
            val data = webClient.downloadData(url, timeout)
            if (!data.success) {
                val msg = "Cannot download data from {0} (attempt #{1})".formatMe(url, attemptNo)
                LoggerUtils.warning(TAG, msg)
                return ResultInfo.failureWithFailureReason(msg)
            }
            LoggerUtils.info(TAG, "Downloaded WiFi configuration (attempt #{0})".formatMe(attemptNo))
            // A successful download with a null result is parsed as an empty string.
            val config = parser.tryParse(data.result?.first ?: "")
            if (config == null) {
                val msg = "Cannot parse WiFi configuration (attempt #{0})".formatMe(attemptNo)
                // The raw body is logged with the warning so the unparseable text can be
                // inspected.
                LoggerUtils.warning(TAG, "$msg\n\n${data.result?.first ?: ""}\n")
                mCurrentConfig = WiFiConfig()
                return ResultInfo.failureWithFailureReason(msg)
            }
            mCurrentConfig = config
            ResultInfo.success()
        } catch (e: TaskCanceledException) {
            val msg = "Timeout downloading WiFi configuration (attempt #{0})".formatMe(attemptNo)
            LoggerUtils.error(TAG, msg)
            ResultInfo.failureWithFailureReason(msg)
        }
    }

    override suspend fun download(url: String, maxAttempts: Int, timeout: Int): IResultInfoWithT<Unit> {
        var url = url
        var maxAttempts = maxAttempts
        var timeout = timeout
        val gateway = wiFiManager.currentGateway()
        // Address the device through the current gateway on port 80
        if (IpAddress.parse(gateway).isValid())
        {
            val uri = Uri.parse(url)
            url = Uri.Builder()
                .scheme(uri.scheme)
                .encodedAuthority("$gateway:80")
                .path(uri.path)
                .build()
                .toString()
        }
        // Clamping guarantees at least one attempt, so the placeholder failure below is always
        // overwritten. maxAttempts 0 gives one attempt, and timeout 500 is raised to 1000.
        if (maxAttempts < 1) maxAttempts = 1
        if (timeout < 1000) timeout = 1000
        var result: IResultInfoWithT<Unit> = ResultInfo.failure()
        var t: Int = 0
        // Stops at the first success; after all attempts fail, the last attempt's failure reason
        // is returned.
        while ( t < maxAttempts) {
            result = downloadImpl(url, t + 1, timeout)
            if (result.success) {
                return ResultInfo.success()
            } else {
                t++
            }
        }
        return result
    }

    override suspend fun upload(url: String, config: WiFiConfig, isHiddenNetwork: Boolean) {
        val ssidValue: String = config.ssid?.value ?: ""
        val auth = config.authFor(ssidValue)
        // Hidden networks send the ordinal from WiFiAuthHelper.toHidden, which also takes the WEP
        // sub-mode. Otherwise auth.value is narrowed to a byte before becoming an Int.
        val modifiedAuth = if (isHiddenNetwork) WiFiAuthHelper.toHidden(
            auth,
            config.wepAuth.value as eWepAuth?
        ).ordinal else auth.value.toByte().toInt()
        // Only WEP networks send the WEP sub-mode ordinal, falling back to 0 when it is null; all
        // other modes send 0.
        val ibssAuth: Int = if (auth == eWiFiAuth.Wep) ((config.wepAuth.value as eWepAuth?)?.ordinal
            ?: 0) else 0
        val qs = QueryStringBuilder { value: String ->
            httpUtils.urlEncode(value)
        }
        qs.addOrReplace("KEY", config.key)
        qs.addOrReplace("SSID", config.ssid)
        qs.addOrReplace("PWD", config.encodePasswordIfNeeded())
        // Static addressing is sent only when DHCP is Off. Otherwise the four keys are still sent
        // with empty values, so the device always receives every field.
        if (config.dhcp?.value == eWiFiDhcp.Off) {
            qs.addOrReplace("IP", config.ipConfig?.address.toString())
            qs.addOrReplace("MASK", config.ipConfig?.networkMask.toString())
            qs.addOrReplace("GW", config.ipConfig?.gateway.toString())
            qs.addOrReplace("DNS", config.ipConfig?.dns.toString())
        } else {
            qs.addOrReplace("IP", "")
            qs.addOrReplace("MASK", "")
            qs.addOrReplace("GW", "")
            qs.addOrReplace("DNS", "")
        }
        qs.addOrReplace("Dhcp", config.dhcp?.value?.ordinal)
        qs.addOrReplace("IbssAuth", ibssAuth)
        qs.addOrReplace("Auth", modifiedAuth)
        qs.addOrReplace("Mode", 1)
        qs.addOrReplace("confirm", "GO!")
        val postData = qs.toString()
        val gateway = wiFiManager.currentGateway()
        var newUrl = url
        // Unlike download, only the authority is replaced: no port is added, and the path and
        // query of url are kept.
        if (gateway != null) {
            val uri = Uri.parse(url)
            newUrl = uri
                .buildUpon()
                .authority(gateway)
                .build()
                .toString()
        }
        // The query string carries the Wi-Fi password, so only the base URL is logged
        LoggerUtils.info(TAG, "Uploading WiFi configuration {0} (attempt #{1})".formatMe(newUrl, 1))
        // postData is appended verbatim, so url must end where the builder's output can follow
        // directly.
        newUrl += postData
        // The post result is not inspected, and upload reports nothing back to its caller.
        webClient.postDataByQueryString(newUrl, 30000)
    }

    override suspend fun uploadTou(url: String, body: String): IResultInfoWithT<HttpStatusCode> {
        LoggerUtils.info(TAG, "# Uploading tariffs {0}".formatMe(url))
        return webClient.postDataByQueryStringTou(url, body, 20000)
    }

    override suspend fun getInfo(
        url: String,
    ): IResultInfoWithT<ResultInfoTou<InfoSerialTou>> {
        LoggerUtils.info(TAG, "# Uploading tariffs {0}".formatMe(url))
        return webClient.getInfo(url, 20000)
    }

    /**
     * A clone is returned so callers can edit it without changing the stored config; with nothing
     * stored, a fresh WiFiConfig is returned.
     */
    override val currentConfig: WiFiConfig get() {
        return if (mCurrentConfig != null) mCurrentConfig!!.clone() else WiFiConfig()
    }

    /**
     * Afterwards currentConfig yields a fresh WiFiConfig until the next download.
     */
    override fun clear() {
        mCurrentConfig = null
    }
}
