/*
 * Moves the Wi-Fi auth spinner to the position given by the emitted eWiFiAuth's value, which is
 * converted through Byte to an Int index.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.wificonfig_portable.wizards.eWiFiAuth

internal class WifiAuthSelectionCollector(
    private val fragment: ConfigureWiFiNetworkStepFragment
) {
    suspend operator fun invoke(auth: eWiFiAuth) {
        fragment.spWifiAuth.setSelection(auth.value.toByte().toInt())
    }
}
