/*
 * Passes a new multi-power option, including null, to the button, but only while hasMultiPower is
 * true.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal class MultiPowerOptionChanged(private val activity: HomeVelisActivity)
{
    suspend fun update(value: Int?) {
        if (activity.viewModel.hasMultiPower.value)
            activity.updateMultiPowerButton(value)
    }
}
