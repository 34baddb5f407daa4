/*
 * Shows the knob icon only in manual mode; GONE otherwise, so it takes no layout space.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.view.View

internal fun HomeZoneFragment.setKnobIconVisibility(manual: Boolean) {
    binding.homeKnobIcon.visibility = if (manual) View.VISIBLE else View.GONE
}
