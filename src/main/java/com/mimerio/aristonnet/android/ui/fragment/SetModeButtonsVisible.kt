package com.mimerio.aristonnet.android.ui.fragment

import android.view.View

/**
 * An extension function for [BsbHomeZoneFragment] to manage the visibility of the mode buttons layout.
 *
 * @param visible A boolean indicating whether the mode buttons should be visible (`true`) or hidden (`false`).
 *
 * This function adjusts the visibility of the mode buttons layout.
 */
fun BsbHomeZoneFragment.setModeButtonsVisible(visible: Boolean) {
    // Check the 'visible' parameter and set the visibility of the 'lytModeButtons' layout accordingly.
    // If 'visible' is true, the mode buttons layout becomes visible. Otherwise, it gets hidden.
    lytModeButtons.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
