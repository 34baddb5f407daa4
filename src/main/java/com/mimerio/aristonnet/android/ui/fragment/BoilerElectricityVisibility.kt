/*
 * Shows or hides the activity's boiler electricity text through visibleOrGone, driven by one flag
 * from the caller.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity

internal fun updateBoilerElectricityVisibility(
    activity: WheConsumptionActivity,
    visible: Boolean,
) {
    activity.txtBoilerElectricity.visibleOrGone(visible)
}
