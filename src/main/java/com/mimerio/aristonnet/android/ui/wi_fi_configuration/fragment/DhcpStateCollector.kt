/*
 * Mirrors each emitted DHCP flag onto the fragment: the switch takes the flag directly, while
 * noDhcpLayout is shown only when it is false.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class DhcpStateCollector(
    private val fragment: ConfigureWiFiNetworkStepFragment
) {
    suspend operator fun invoke(visible: Boolean) {
        fragment.swtDhcp.isChecked = visible
        fragment.noDhcpLayout.visibleOrGone(!visible)
    }
}
