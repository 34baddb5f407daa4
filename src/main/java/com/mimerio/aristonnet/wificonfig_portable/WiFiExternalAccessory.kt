/*
 * Describes a fixed accessory: name and ssid are fetched from the wizard context through
 * WizardContextHelper on every read, while the MAC address, manufacturer and model are constant
 * strings with no native object behind them.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessory
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wizard.WizardContext

class WiFiExternalAccessory(
    private val context: WizardContext
) : IWiFiExternalAccessory {
    override val name: String get() {
        return WizardContextHelper.remoteGwThermoExternalAccessoryIdentifier(context)
    }

    override val ssid: String get() {
        return WizardContextHelper.remoteGwThermoAccessPointSsid(context)
    }
    /**
     * Every instance reports this same value.
     */
    override val macAddress: String get() {
        return "665544332239"
    }

    override val manufacturer: String get() {
        return "Ariston"
    }

    override val model: String get() {
        return "Rem3"
    }

    override val nativeObject: Any? get() = null
}
