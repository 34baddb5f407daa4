/*
 * Extension that forwards the unit label text unchanged to homeKnob's setUnitLabel.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.applyUnitLabel(value: String) {
    homeKnob.setUnitLabel(value)
}
