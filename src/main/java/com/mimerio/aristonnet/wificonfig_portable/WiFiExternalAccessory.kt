package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessory
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wizard.WizardContext

/**
 * Only the name and SSID depend on the wizard context. The MAC, manufacturer and model are fixed.
 */
class WiFiExternalAccessory(
    private val context: WizardContext
) : IWiFiExternalAccessory {
    override fun getName(): String {
        return WizardContextHelper.remoteGwThermoExternalAccessoryIdentifier(context)
    }

    override fun getSsid(): String {
        return WizardContextHelper.remoteGwThermoAccessPointSsid(context)
    }
    override fun getMacAddress(): String {
        return "665544332239"
    }

    override fun getManufacturer(): String {
        return "Ariston"
    }

    override fun getModel(): String {
        return "Rem3"
    }

    /**
     * No platform object backs this accessory.
     */
    override fun getNativeObject(): Any? = null
}
