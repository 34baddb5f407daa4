/*
 * Callback that starts OptFrWebViewActivity through startMe, passing false where OpenWebViewAction
 * passes true.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class OpenWebViewNoFlagAction(private val activity: HomeVelisActivity) : () -> Unit {
    override fun invoke() {
        com.mimerio.aristonnet.android.ui.activities.demand_response.OptFrWebViewActivity.startMe(activity, "", false)
    }
}
