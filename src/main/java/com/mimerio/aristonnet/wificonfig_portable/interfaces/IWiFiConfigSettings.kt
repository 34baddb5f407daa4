package com.mimerio.aristonnet.wificonfig_portable.interfaces

/**
 * isHeaProduct is the only mutable member, so it can change between checks. checkSSID and
 * checkSSIDTou compare an SSID passed in by the caller rather than reading one themselves.
 */
interface IWiFiConfigSettings {
    /** The WiFi name of the remote gateway access point. */
    val remoteGwThermoAccessPointSsid: String

    /** The WiFi name of the remote gateway access point for "HEA" devices. */
    val heaRemoteGwThermoAccessPointSsid: String

    /** The WiFi name of the remote gateway access point for "WHE" devices. */
    val wheRemoteGwThermoAccessPointSsid: String

    /** Determines whether the captured configuration comes from a HEA product. */
    var isHeaProduct: Boolean

    /** Checks whether the current WiFi network SSID value matches the one of the remote gateway's one. */
    fun checkSSID(ssid: String): Boolean

    /** The WiFi name of the TOU access point. */
    val touAccessPointSsid: String

    /** Checks whether the current WiFi network SSID value matches the one of the TOU's. */
    fun checkSSIDTou(ssid: String): Boolean
}
