/*
 * Pushes each emitted address string into the fragment's address field through ViewHelper's
 * updateText extension, as a suspend collector.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper

internal class AddressTextCollector(
    private val fragment: ConfigureWiFiNetworkStepFragment
) {
    suspend operator fun invoke(text: String) {
        ViewHelper.run { fragment.txtAddress.updateText(text) }
    }
}
