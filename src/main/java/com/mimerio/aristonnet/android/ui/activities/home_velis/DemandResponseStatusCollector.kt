/*
 * Handles a nullable pair of a flag and an opt status, showing a rejection popup once and updating
 * the demand response knob's visibility.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import androidx.core.view.isVisible
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.eOptStatus

internal class DemandResponseStatusCollector(private val activity: HomeVelisActivity) {

    suspend fun invoke(pair: Pair<Boolean, eOptStatus>?) {
        // A null pair changes nothing.
        pair?.let {
            // Only (true, Rejected) while the flag is unset shows the popup; (false, Rejected)
            // never does.
            if (!activity.dialogRejectedAlreadyShowed && pair.first && pair.second == eOptStatus.Rejected) {
                activity.dialogRejectedAlreadyShowed = true
                activity.runOnUiThread {
                    FragmentActivityBase.messageBox.showInfoWithImage(
                        activity,
                        activity.getString(R.string.demandResponseRejectedDialogTitle),
                        R.drawable.dr_rejected_popup,
                        activity.getString(R.string.demandResponseRejectedDialogBody),
                        activity.getString(R.string.ok),
                        OpenWebViewNoFlagAction(activity)
                    )
                }
            }
            // Runs for each non-null pair, rejected or not, passing drImageIsVisible the
            // whePlantRealm entry for the current gateway id.
            activity.binding.homeCentralText.lytDemandResponseKnob.isVisible = activity.drImageIsVisible(pair, activity.database.whePlantRealm[activity.appState.currentGatewayId])
        }
    }
}
