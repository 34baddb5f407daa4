/*
 * Selects the given period in the activity's period spinner.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.widget.ArrayAdapter

import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity
import com.mimerio.aristonnet.data.local.models.eEnergyAccountPeriod

fun selectPeriod(activity: WheConsumptionActivity, period: eEnergyAccountPeriod) {
    val adapter = activity.spPeriods.adapter as ArrayAdapter<SpinnerItem<eEnergyAccountPeriod>>
    // The lookup uses a probe item with a placeholder label, so it relies on SpinnerItem equality.
    val position = adapter.getPosition(SpinnerItem(period, "_"))
    // getPosition returns -1 when nothing matches, and clamping then selects the first entry.
    activity.spPeriods.setSelection(maxOf(position, 0))
}
