/*
 * Checks whether a Wi-Fi manager's current SSID, or any SSID in its network list, passes checks
 * from settings injected through Koin; the plain functions at the end wrap the extensions.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object WiFiManagerHelper: KoinComponent {
    /**
     * Resolved lazily from Koin on first use, so its binding must exist before any check runs.
     */
    val msSettings: IWiFiConfigSettings by inject()

    val IWiFiManager.isRemoteGwThermoSsid: Boolean
        get() {
            // Calls currentSsid on every access; nothing is kept.
            val ssid = currentSsid()
            return msSettings.checkSSID(ssid)
        }

    val IWiFiManager.isTouSsid: Boolean
        get() {
            val ssid = currentSsid()
            return msSettings.checkSSIDTou(ssid)
        }

    fun IWiFiManager.anyNetworkMatchesRemoteGwThermoSsid(): Pair<Boolean, String> {
        val nets = networks
        // Stops at the first match in list order: networks [A, B] that both pass give Pair(true,
        // A).
        nets.forEach {
            if (msSettings.checkSSID(it))
                return Pair(true, it)
        }

        // An empty list or no match gives false with an empty name.
        return Pair(false, "")
    }

    fun IWiFiManager.anyNetworkMatchesTouSsid(): Pair<Boolean, String> {
        val nets = networks
        nets.forEach {
            if (msSettings.checkSSIDTou(it))
                return Pair(true, it)
        }

        return Pair(false, "")
    }

    // The same checks called with the manager as argument
    @JvmName("isRemoteGwThermoSsidOf") fun isRemoteGwThermoSsid(wiFiManager: IWiFiManager) = wiFiManager.isRemoteGwThermoSsid
    @JvmName("isTouSsidOf") fun isTouSsid(wiFiManager: IWiFiManager) = wiFiManager.isTouSsid
    @JvmName("anyNetworkMatchesRemoteGwThermoSsidOf") fun anyNetworkMatchesRemoteGwThermoSsid(wiFiManager: IWiFiManager) = wiFiManager.anyNetworkMatchesRemoteGwThermoSsid()
    @JvmName("anyNetworkMatchesTouSsidOf") fun anyNetworkMatchesTouSsid(wiFiManager: IWiFiManager) = wiFiManager.anyNetworkMatchesTouSsid()
}
