/*
 * Applies a comfort range: the comfort title shows the range, then updateRange applies it as the
 * Comfort type.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.Range

private fun ChooseTemperatureDialogActivity.updateComfortRange(range: Range<Double>) {
    updateTitle(txtComfortTitle, getString(R.string.comfortTemperature), range)
    updateRange(range, ChooseTemperatureDialogActivity.eTempType.Comfort)
}
