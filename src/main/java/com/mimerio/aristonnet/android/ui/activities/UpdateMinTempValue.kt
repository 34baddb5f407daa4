/*
 * Suspend callback that hands a Double, along with the activity's lytMinTempCard and
 * txtMinTempValue views, to the shared updateTempValue.
 */
package com.mimerio.aristonnet.android.ui.activities

class UpdateMinTempValue(private val activity: SlpChooseTemperatureActivity) : suspend (Double) -> Unit {
    override suspend operator fun invoke(value: Double) {
        activity.updateTempValue(activity.lytMinTempCard, activity.txtMinTempValue, value)
    }
}
