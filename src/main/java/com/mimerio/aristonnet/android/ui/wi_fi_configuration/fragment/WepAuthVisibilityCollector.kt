/*
 * Toggles only the fragment's WEP auth spinner from each emitted boolean, separately from the
 * Wi-Fi auth spinner's visibility.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class WepAuthVisibilityCollector(
    private val fragment: ConfigureWiFiNetworkStepFragment
) {
    suspend operator fun invoke(visible: Boolean) {
        fragment.spWepAuth.visibleOrGone(visible)
    }
}
