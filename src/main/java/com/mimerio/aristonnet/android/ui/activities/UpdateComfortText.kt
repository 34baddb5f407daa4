/*
 * Suspend callback that takes a Range<Double> and hands it unchanged to the activity's
 * updateComfortText, which does all the work.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.Range

class UpdateComfortText(private val activity: SlpChooseTemperatureActivity) : suspend (Range<Double>) -> Unit {
    override suspend operator fun invoke(range: Range<Double>) {
        activity.updateComfortText(range)
    }
}
