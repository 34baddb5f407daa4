/*
 * Shows or hides the multi-power button, and when showing it redraws it from the view model's
 * current option.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.view.View

internal class MultiPowerButtonVisibility(private val activity: HomeVelisActivity)
{
    suspend fun update(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        activity.binding.btnMultiPower.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible)
            activity.updateMultiPowerButton(activity.viewModel.multiPowerOption.value)
    }
}
