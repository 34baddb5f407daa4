/*
 * Suspend callback that passes a received Range<Double> to the activity's updateRange, tagged
 * eTempType.Min; it differs from UpdateMaxRange only in that tag.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.helpers.Range

class UpdateMinRange(private val activity: SlpChooseTemperatureActivity) : suspend (Range<Double>) -> Unit {
    override suspend operator fun invoke(range: Range<Double>) {
        activity.updateRange(range, SlpChooseTemperatureActivity.eTempType.Min)
    }
}
