/*
 * Maps a button state onto the knob icon's visibility: only Invisible hides the icon, and every
 * other state shows it.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.view.View
import com.mimerio.aristonnet.presentation.HomeWheViewModel

/**
 * Collector for the button state - eButtonState
 */
internal class KnobIconVisibilityCollector(private val knob: HomeVelisKnob) {
    operator fun invoke(state: HomeWheViewModel.eButtonState) {
        // GONE also frees the icon's layout space.
        knob.binding.homeKnobIcon.visibility = if (state == HomeWheViewModel.eButtonState.Invisible) View.GONE else View.VISIBLE
    }
}
