/*
 * Selects the spinner entry at the enum's ordinal, so the spinner order must follow eWepAuth's
 * declaration order.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.wificonfig_portable.wizards.eWepAuth

internal suspend fun ConfigureWiFiNetworkStepFragment.onWepAuthSelected(it: eWepAuth) {
    spWepAuth.setSelection(it.ordinal)
}
