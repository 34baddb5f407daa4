package com.mimerio.aristonnet.wificonfig_portable.interfaces

/**
 * Needed to emulate IWiFiManager.
 */
interface IFakeWiFiManager : IWiFiManager {

    /** Whether the access point was found. */
    var accessPointFound: Boolean
    /**
     * Mutable flags let an emulation fix each step's outcome; clear resets the emulated state.
     */
    var connectionToAccessPointSucceeded: Boolean

    var gatewayMacAddressRetrieved: Boolean

    fun clear()
}
