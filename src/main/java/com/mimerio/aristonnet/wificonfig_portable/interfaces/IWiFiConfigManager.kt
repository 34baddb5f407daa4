package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.data.local.models.InfoSerialTou
import com.mimerio.aristonnet.data.local.models.ResultInfoTou
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfig

import io.ktor.http.HttpStatusCode

/**
 * download defaults to 3 attempts and a timeout of 5000. currentConfig is nullable and, per its
 * doc, holds the last downloaded configuration. upload returns nothing, whereas uploadTou returns
 * the HTTP status.
 */
interface IWiFiConfigManager {
    /**
     * Download a configuration from the current access point for the gateway.
     */
    suspend fun download(url : String, maxAttempts: Int = 3, timeout: Int = 5000) : IResultInfoWithT<Unit>

    /**
     * Gets the just downloaded WiFi configuration coming from the gateway.
     */
    val currentConfig: WiFiConfig?

    /**
     * Gets the serial and qpm.
     */
    suspend fun getInfo(url : String): IResultInfoWithT<ResultInfoTou<InfoSerialTou>>

    /**
     * Upload a given configuration to the remote gateway.
     */
    suspend fun upload(url: String, config: WiFiConfig, isHiddenNetwork: Boolean)

    /**
     * Upload a given configuration to the remote gateway-TOU.
     */
    suspend fun uploadTou(url: String, body: String): IResultInfoWithT<HttpStatusCode>

    /**
     * Reset the current configuration.
     */
    fun clear()
}
