/*
 * Passes a comfort range first to updateComfortText, then to updateRange tagged with the Comfort
 * type.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.Range

internal fun SlpChooseTemperatureActivity.applyComfortRange(range: Range<Double>) {
    updateComfortText(range)
    updateRange(range, SlpChooseTemperatureActivity.eTempType.Comfort)
}
