/*
 * Switches the self-consumption knob layout between VISIBLE and GONE, so that a hidden knob takes
 * no layout space.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.view.View

internal class SelfConsumptionKnobVisibility(private val activity: HomeVelisActivity)
{
    suspend fun update(visible: Boolean) {
        activity.binding.homeCentralText.lytSelfConsumptionKnob.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
