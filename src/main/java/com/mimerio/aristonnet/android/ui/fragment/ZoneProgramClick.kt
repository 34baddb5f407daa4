package com.mimerio.aristonnet.android.ui.fragment

/**
 * Zone is on program click
 */
class ZoneProgramClick(private val fragment : HomeZoneFragment) : () -> Unit {

        /**
         * Each call runs the view model's setZoneProgram action once.
         */
        override fun invoke() {
        fragment.viewModel.setZoneProgram.execute()
    }
}
