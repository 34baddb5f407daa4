/*
 * Extension that passes the given flag to the visible helper on homeKnobIcon.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.helper.visible

fun BsbHomeZoneFragment.applyHomeKnobIconVisibility(value: Boolean) {
    homeKnobIcon.visible(value)
}
