/*
 * Holds an IWiFiConfigManager as a read-only property and adds no behavior.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager

class WiFiConfigManagerComponent(val wifiConfigManager: IWiFiConfigManager)
{
}
