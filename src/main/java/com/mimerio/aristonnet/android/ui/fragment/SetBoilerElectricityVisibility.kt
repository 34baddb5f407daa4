/*
 * Toggles the consumption screen's boiler electricity text view through the visibleOrGone helper.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionActivity

suspend fun ConsumptionActivity.setBoilerElectricityVisibility(visible: Boolean) {
    txtBoilerElectricity.visibleOrGone(visible)
}
