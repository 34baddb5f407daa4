/*
 * Holds an IWiFiManager given at construction and exposes it read-only.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager

class WiFiManagerComponent(wifiManager: IWiFiManager) {
    val wifiManager: IWiFiManager = wifiManager
}
