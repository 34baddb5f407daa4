/*
 * Forwards an activity result for the Wi-Fi enable or disable request to
 * WifiConfigWizardActivity.onActionWifiResult unchanged.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import android.app.Activity
import android.content.Intent

internal object EnableOrDisableWiFiHandler : (Int?, Intent?, Activity) -> Unit {
    /**
     * The request code and data may be null, and this handler passes them on without checking.
     */
    override fun invoke(
        actualRequestCode: Int?,
        data: Intent?,
        activity: Activity
    ) {
        WifiConfigWizardActivity.onActionWifiResult(
            actualRequestCode,
            data,
            activity
        )
    }
}
