/*
 * Writes each emitted password string into the fragment's Wi-Fi password field using ViewHelper's
 * updateText extension.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper

internal class WifiPasswordTextCollector(
    private val fragment: ConfigureWiFiNetworkStepFragment
) {
    suspend operator fun invoke(text: String) {
        ViewHelper.run { fragment.txtWifiPassword.updateText(text) }
    }
}
