/*
 * Suspend callback that hands a Double, along with the activity's lytMaxTempCard and
 * txtMaxTempValue views, to the shared updateTempValue.
 */
package com.mimerio.aristonnet.android.ui.activities

class UpdateMaxTempValue(private val activity: SlpChooseTemperatureActivity) : suspend (Double) -> Unit {
    override suspend operator fun invoke(value: Double) {
        activity.updateTempValue(activity.lytMaxTempCard, activity.txtMaxTempValue, value)
    }
}
