/*
 * Passes a reduced range first to updateReducedText, then to updateRange tagged with the Reduced
 * type.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.Range

internal fun SlpChooseTemperatureActivity.applyReducedRange(range: Range<Double>) {
    updateReducedText(range)
    updateRange(range, SlpChooseTemperatureActivity.eTempType.Reduced)
}
