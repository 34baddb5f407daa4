/*
 * Handles a show-password toggle by setting the checkbox to the negated flag, then toggling
 * txtWifiPassword.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

internal suspend fun ConfigureWiFiNetworkStepFragment.onShowPasswordToggled(it: Boolean) {
    checkShowWifiPassword.setChecked(it.not())
    toggleVisibilityPassword(txtWifiPassword)
}
