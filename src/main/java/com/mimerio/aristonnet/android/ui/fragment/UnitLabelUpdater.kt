/*
 * A new unit label first refreshes the deroga-until text, then sets the label on the home knob.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class UnitLabelUpdater(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: String) {
        fragment.updateDerogaUntilText()
        fragment.binding.run {
            homeKnob.setUnitLabel(value)
        }
    }
}
