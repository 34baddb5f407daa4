/*
 * Extension that hands the Double percent value unchanged to homeKnobButton's updatePercentValue.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.applyPercentValue(value: Double) {
    homeKnobButton.updatePercentValue(value)
}
