/*
 * Extension that passes the enabled flag to the fragment's isKnobEnabled, adding no logic.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.applyKnobEnabled(value: Boolean) {
    isKnobEnabled(value)
}
