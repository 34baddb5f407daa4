/*
 * Applies a new manual temperature range in two steps: it sets the manual card title from a string
 * resource and the range, then passes the range to updateRange.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.Range

private fun ChooseTemperatureDialogActivity.updateManualRange(value: Range<Double>) =
    updateTitle(
        txtManualTitle,
        getString(R.string.comfortTemperature),
        value)
        .also {
            // This runs after updateTitle returns, so the title is set first.
            updateRange(value, ChooseTemperatureDialogActivity.eTempType.Manual)
        }
