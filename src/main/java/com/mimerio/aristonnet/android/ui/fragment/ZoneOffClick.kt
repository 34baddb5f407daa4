/*
 * Handles a click by running the view model's setZoneOff action.
 */
package com.mimerio.aristonnet.android.ui.fragment

/**
 * Zone is off click
 */
class ZoneOffClick(private val fragment : HomeZoneFragment) : () -> Unit {

      override fun invoke() {
        fragment.viewModel.setZoneOff.execute()
    }
}
