/*
 * Suspend callback that passes a received Range<Double> to the activity's updateRange, tagged
 * eTempType.Max, so one updateRange method serves both this and UpdateMinRange.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.Range

class UpdateMaxRange(private val activity: SlpChooseTemperatureActivity) : suspend (Range<Double>) -> Unit {
    override suspend operator fun invoke(range: Range<Double>) {
        activity.updateRange(range, SlpChooseTemperatureActivity.eTempType.Max)
    }
}
