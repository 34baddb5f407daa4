/*
 * Puts a new SSID into txtSsid, then copies the field's text back into the model.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper

internal suspend fun ConfigureWiFiNetworkStepFragment.onSsidUpdated(it: String) {
    ViewHelper.run { txtSsid.updateText(it) }
    // The value is read back from the view and trimmed, so " Home " is stored as "Home".
    model.ssid.value = txtSsid.text.trim().toString()
}
