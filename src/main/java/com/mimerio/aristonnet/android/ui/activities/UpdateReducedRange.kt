/*
 * Applies a reduced range: the title shows it under the economy label, then updateRange applies it
 * as Reduced.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.Range

private fun ChooseTemperatureDialogActivity.updateReducedRange(range: Range<Double>) {
    updateTitle(txtReducedTitle, getString(R.string.economyTemperature), range)
    updateRange(range, ChooseTemperatureDialogActivity.eTempType.Reduced)
}
