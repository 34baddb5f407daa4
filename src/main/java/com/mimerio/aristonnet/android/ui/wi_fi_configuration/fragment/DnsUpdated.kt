/*
 * Fragment extension that pushes an updated DNS string into txtDns via ViewHelper's updateText.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper

internal suspend fun ConfigureWiFiNetworkStepFragment.onDnsUpdated(it: String) {
    ViewHelper.run { txtDns.updateText(it) }
}
