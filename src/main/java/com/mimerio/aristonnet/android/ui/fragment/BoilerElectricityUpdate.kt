/*
 * Writes the boiler electricity figure into the consumption activity's text view, rounding it as
 * currency or as kilowatt-hours by the fragment model's current view mode. The private helper
 * rounds the number, and the extension adds the unit and fills the template.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity
import com.mimerio.aristonnet.data.local.models.eViewMode
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.MeteringDataHelper

internal fun ConsumptionDonutFragment.updateBoilerElectricity(
    activity: WheConsumptionActivity,
    value: Double,
) {
    // The value, with the kilowatt unit outside currency mode, fills the
    // boilerElectricConsumption template through formatMe.
    activity.txtBoilerElectricity.text = getString(R.string.boilerElectricConsumption).formatMe(
        boilerElectricityValue(model.viewMode.value, value) +
                (if (model.viewMode.value == eViewMode.Currency) "" else getString(R.string.gasEnergyUnit_kiloWatt))
    )
}

/**
 * Only currency mode rounds as currency; every other mode, including a null mode, uses
 * kilowatt-hour rounding.
 */
private fun boilerElectricityValue(mode: eViewMode?, value: Double): String =
    if (mode == eViewMode.Currency)
        MeteringDataHelper.toCurrencyRoundedString(value)
    else
        MeteringDataHelper.toKwhRoundedString(value)
