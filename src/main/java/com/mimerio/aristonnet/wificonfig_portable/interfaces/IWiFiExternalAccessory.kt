package com.mimerio.aristonnet.wificonfig_portable.interfaces

/**
 * Library-specific representation of a third-party network device.
 */
interface IWiFiExternalAccessory {

    /** The underlying native object. */
    val nativeObject: Any?

    /**
     * The INTERNAL SSID of the external accessory. Further processing may be needed. See @ssid
     * property.
     */
    val name: String

    /** The third-party device manufacturer name. */
    val manufacturer: String

    /** The third-party device model name. */
    val model: String

    /** The WiFi SSID (the one to be used to connect) of the external accessory. */
    val ssid: String

    /**
     * The MAC Address of the device.
     */
    val macAddress: String
}
