/*
 * Adds to the accessory browser a clear call and a setter for unconfigured accessories.
 */
package com.mimerio.aristonnet.wificonfig_portable.interfaces

/**
 * Needed to emulate IWiFiExternalAccessoryBrowser.
 */
interface IFakeWiFiExternalAccessoryBrowser : IWiFiExternalAccessoryBrowser {

    fun clear()
    fun setUnconfiguredAccessories(accessories: List<IWiFiExternalAccessory>)
}
