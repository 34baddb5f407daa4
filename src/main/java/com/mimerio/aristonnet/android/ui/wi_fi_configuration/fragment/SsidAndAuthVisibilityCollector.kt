/*
 * Applies one visibility flag to both the SSID input and the Wi-Fi auth spinner, so the two always
 * appear or disappear together.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class SsidAndAuthVisibilityCollector(
    private val fragment: ConfigureWiFiNetworkStepFragment
) {
    suspend operator fun invoke(visible: Boolean) {
        fragment.textInputSsid.visibleOrGone(visible)
        fragment.spWifiAuth.visibleOrGone(visible)
    }
}
