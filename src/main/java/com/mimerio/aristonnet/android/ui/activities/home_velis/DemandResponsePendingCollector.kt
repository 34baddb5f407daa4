/*
 * Shows the pending disclaimer at most once per activity instance when a true value arrives, with
 * a never-show-again action as its only callback.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

internal class DemandResponsePendingCollector(private val activity: HomeVelisActivity) {

    suspend fun invoke(value: Boolean) {
        // The flag is set first, so repeated true values are dropped; this call is not wrapped in
        // runOnUiThread.
        if (value && !activity.dialogInPendingAlreadyShowed) {
            activity.dialogInPendingAlreadyShowed = true
            FragmentActivityBase.messageBox.showDisclaimer(
                activity,
                activity.getString(R.string.demandResponsePendingDialogTitle),
                activity.getString(R.string.demandResponsePendingDialogBody),
                activity.getString(R.string.ok),
                activity.getString(R.string.dontShowAgain),
                NeverShowAgainAction(activity)
            )
        }
    }
}
