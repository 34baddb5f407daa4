/*
 * Shows the peak-management state as On in green or Off in body colour, and leaves the label
 * untouched for null or when support reads 0.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.R

internal fun WheConsumptionActivity.updatePeakManagementState(peakOn: Boolean?) {
    if (null == peakOn)
        return
    if (mModel.hemPeakMgmtAndSelfConsSupported.value == 0)
        return

    tvPeakManagementState.text = if (peakOn) getString(R.string.hemStatusOn) else getString(R.string.hemStatusOff)
    tvPeakManagementState.setTextColor(
        if (peakOn) getColor(R.color.green_tou)
        else getColor(R.color.body_color)
    )
}
