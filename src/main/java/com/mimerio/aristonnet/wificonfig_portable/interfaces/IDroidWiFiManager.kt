package com.mimerio.aristonnet.wificonfig_portable.interfaces

/**
 * Android-specific IWiFiManager.
 *
 * @property wiFiScanFailed
 * Whether the scan of WiFi networks failed.
 */
interface IDroidWiFiManager : IWiFiManager {

    /**
     * Read-only here; the inherited precondition that WiFi is enabled still applies.
     */
    val wiFiScanFailed: Boolean

    /** Terminates the current WiFi scan. */
    fun terminateWiFiScan()
}
