/*
 * Writes the comfort temperature into its text view, followed by the degree suffix for the current
 * unit.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.android.helper.toGrade
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.helpers.formatDouble

/**
 * For non-Hea products toInt truncates toward zero, so 21.7 shows as 21 and -0.5 shows as 0.
 */
fun TimeProgrammingActivity.showComfortTemperature(temp: Double) {
    // The suffix comes from the unit read at call time, so a later unit change needs another call.
    val suffix = mViewModel.unitOfMeasure.value.toGrade()
    // Only Hea products show the decimal part of the temperature
    bindingContent.tvTemperaturaComfortValue.text = if (appState.productType != eProductType.Hea) temp.toInt().toString() + suffix else temp.formatDouble() + suffix
}
