/*
 * Applies one flag to both the password input and the show-password checkbox, so they are shown or
 * hidden together.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal suspend fun ConfigureWiFiNetworkStepFragment.onWifiPasswordVisibilityChanged(it: Boolean) {
    textInputWifiPassword.visibleOrGone(it)
    checkShowWifiPassword.visibleOrGone(it)
}
