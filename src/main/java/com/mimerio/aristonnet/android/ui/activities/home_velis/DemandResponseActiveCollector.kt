/*
 * Shows an info popup with an approval image whenever a true value arrives.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

internal class DemandResponseActiveCollector(private val activity: HomeVelisActivity) {

    suspend fun invoke(value: Boolean) {
        // No shown-once flag is kept here, so each true value opens another dialog, posted through
        // runOnUiThread.
        if (value) {
            activity.runOnUiThread {
                FragmentActivityBase.messageBox.showInfoWithImage(
                    activity,
                    activity.getString(R.string.demandResponseActiveDialogTitle),
                    R.drawable.dr_approved_popup,
                    activity.getString(R.string.demandResponseActiveDialogBody),
                    activity.getString(R.string.ok)
                )
            }
        }
    }
}
