/*
 * Supplies an IWiFiExternalAccessory whose name and SSID come from the wizard context via
 * WizardContextHelper, and whose MAC address, manufacturer and model are fixed strings.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessory
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wizard.WizardContext

class FakeWiFiExternalAccessory(private val context: WizardContext) :
    IWiFiExternalAccessory {
    /**
     * Name and SSID are looked up from the context on every read, not cached.
     */
    override val name: String
        get() = WizardContextHelper.remoteGwThermoExternalAccessoryIdentifier(context)
    override val ssid: String
        get() = WizardContextHelper.remoteGwThermoAccessPointSsid(context)

    override val macAddress: String
        get() = "665544332239"
    override val manufacturer: String
        get() = "Acme Heating"
    override val model: String
        get() = "Rem3"
    /**
     * No platform object sits behind this accessory, so this is always null.
     */
    override val nativeObject: Any?
        get() = null
}
