package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.eBsbZoneMode

/**
 * An extension function for [BsbHomeZoneFragment] to handle changes in allowed modes.
 *
 * @param modes A list of [eBsbZoneMode] representing the available modes for the zone.
 *
 * This function takes the provided list of allowed modes and updates the fragment to display
 * buttons or UI elements related to these allowed modes.
 */
fun BsbHomeZoneFragment.onAllowedModesChanged(modes: List<eBsbZoneMode>) {
    // Invoke the showAllowedModesButtons function from the fragment, passing in the provided list of modes
    // to update the display or functionality based on the allowed modes.
    showAllowedModesButtons(modes)
}
