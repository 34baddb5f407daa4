/*
 * Selects the spinner entry on the consumption screen that matches a given period type.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.widget.ArrayAdapter
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionActivity
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod
import kotlin.math.max

suspend fun ConsumptionActivity.selectPeriod(periodType: eEnergyAccountPeriod) {
    val adapter = spPeriods.adapter as ArrayAdapter<SpinnerItem<eEnergyAccountPeriod>>
    val item = SpinnerItem(periodType, "_")
    // getPosition returns -1 when no item is equal to this one; max clamps that to 0, so an
    // unmatched period selects the first entry.
    val unitIndex = adapter.getPosition(item)
    spPeriods.setSelection(max(unitIndex, 0))
}
