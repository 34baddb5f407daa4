/*
 * Switches the peak management knob layout between VISIBLE and GONE, so that a hidden knob takes
 * no layout space.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.view.View

internal class PeakManagementKnobVisibility(private val activity: HomeVelisActivity)
{
    suspend fun update(visible: Boolean) {
        activity.binding.homeCentralText.lytPeakManagementKnob.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
