/*
 * Callback that starts OptFrWebViewActivity through startMe, passing true where
 * OpenWebViewNoFlagAction passes false.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class OpenWebViewAction(private val activity: HomeVelisActivity) : () -> Unit {
    override fun invoke() {
        com.mimerio.aristonnet.android.ui.activities.demand_response.OptFrWebViewActivity.startMe(activity, "", true)
    }
}
