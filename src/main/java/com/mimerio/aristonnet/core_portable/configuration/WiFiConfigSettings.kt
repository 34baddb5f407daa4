/*
 * Recognises thermo access-point SSIDs by prefix. checkSSID records which product family matched
 * in isHeaProduct, and remoteGwThermoAccessPointSsid reads that flag, so it reflects the last
 * successful check.
 */
package com.mimerio.aristonnet.core_portable.configuration

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings

internal class WiFiConfigSettings : IWiFiConfigSettings
{
    override var isHeaProduct = false

    override val remoteGwThermoAccessPointSsid
        get() =
            if (isHeaProduct) heaRemoteGwThermoAccessPointSsid
            else wheRemoteGwThermoAccessPointSsid

    override val heaRemoteGwThermoAccessPointSsid: String
        get() = "Remote Gw Thermo"

    override val wheRemoteGwThermoAccessPointSsid: String
        get() = "Remote GW Thermo"

    override val touAccessPointSsid: String
        get() = "ATG_REM4_"

    override fun checkSSID(ssid: String): Boolean
    {
        // The two prefixes differ only in the case of the W, and startsWith is case-sensitive, so
        // "Remote GW Thermo 12" sets isHeaProduct to false. An SSID that matches neither prefix
        // leaves the flag unchanged.
        return when
        {
            ssid.startsWith(wheRemoteGwThermoAccessPointSsid) ->
            {
                isHeaProduct = false
                true
            }

            ssid.startsWith(heaRemoteGwThermoAccessPointSsid) ->
            {
                isHeaProduct = true
                true
            }
            else -> false
        }
    }

    override fun checkSSIDTou(ssid: String) = ssid.startsWith(touAccessPointSsid)
}
