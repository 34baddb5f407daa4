/*
 * Sets the manual-mode labels from each emitted water heater model, with the Gswh model getting
 * its own automatic text.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.data.local.models.eWheModel

/**
 * Collector for model changes.
 * Updates the manual labels based on model type.
 */
internal class GswhLabelUpdater(private val activity: HomeVelisActivity) {
    suspend operator fun invoke(model: eWheModel) {
        if (model == eWheModel.Gswh) {
            activity.binding.lblManualFirst.setText(activity.getString(R.string.wheGswhAutomatic))
            // Only the Gswh branch blanks the second label; any other model leaves whatever text
            // it already held.
            activity.binding.lblManualSecond.setText("")
        } else {
            activity.binding.lblManualFirst.setText(activity.getString(R.string.manual))
        }
    }
}
