/*
 * Writes the boiler electricity total into the activity's text view, formatted according to the
 * fragment model's view mode.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionActivity
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper

suspend fun ConsumptionDonutFragment.showBoilerElectricity(activity: ConsumptionActivity, totalElectric: Double) = activity.txtBoilerElectricity.setText(
    formatMe(
        getString(R.string.boilerElectricConsumption),
        "${formatEnergy(model.viewMode.value, totalElectric)}${if (model.viewMode.value === eViewMode.Currency) "" else getString(R.string.gasEnergyUnit_kiloWatt)}"
    ))

/**
 * Uses currency rounding only for eViewMode.Currency; null or other modes fall back to kWh
 * rounding.
 */
private fun formatEnergy(unitMode: eViewMode?, totalElectric: Double) : String  {
    return if (unitMode === eViewMode.Currency) MeteringDataHelper.toCurrencyRoundedString(totalElectric) else MeteringDataHelper.toKwhRoundedString(totalElectric)
}
