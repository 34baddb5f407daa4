package com.mimerio.aristonnet.wificonfig_portable.interfaces

/**
 * Heuristics used on Android Pie to detect whether the device is connected to the access point of
 * a remote gateway or of a TOU.
 */
interface IAndroidPieHeuristics {

    /**
     * Whether the device is connected to the remote gateway access point.
     */
    fun isConnectedToRemoteGwThermoAccessPoint(): Boolean?

    fun isConnectedToTouAccessPoint(): Boolean?
}
