/*
 * Forwards an eco flag to the home knob icon through the fragment's view binding.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class EcoStateHandler(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: Boolean) {
        fragment.binding.run {
            homeKnobIcon.setIsEco(value)
        }
    }
}
