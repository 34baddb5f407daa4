/*
 * Shows a disclaimer popup once per activity instance when a true value arrives, handing it a
 * never-show-again action and a web view action.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.helpers.formatMe

internal class CancellationCollector(private val activity: HomeVelisActivity) {

    suspend fun invoke(value: Boolean) {
        // Setting the activity flag before showing the dialog means later true values do nothing;
        // a false value is ignored and leaves the flag as it is.
        if (value && !activity.dialogCompleteCancellationShowed) {
            activity.dialogCompleteCancellationShowed = true
            FragmentActivityBase.messageBox.showDisclaimer(
                activity,
                activity.getString(R.string.optHomeCompleteCancellationPopUpTitle),
                activity.getString(R.string.optHomeCompleteCancellationPopUpMessage).formatMe(
                    activity.getString(R.string.ok)
                ),
                activity.getString(R.string.ok),
                activity.getString(R.string.dontShowAgain),
                NeverShowAgainAction(activity),
                OpenWebViewAction(activity)
            )
        }
    }
}
