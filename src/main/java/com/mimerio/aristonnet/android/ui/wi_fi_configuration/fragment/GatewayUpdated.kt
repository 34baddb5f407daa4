/*
 * Fragment extension that pushes an updated gateway string into txtGateway via ViewHelper's
 * updateText.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper

internal suspend fun ConfigureWiFiNetworkStepFragment.onGatewayUpdated(it: String) {
    ViewHelper.run { txtGateway.updateText(it) }
}
