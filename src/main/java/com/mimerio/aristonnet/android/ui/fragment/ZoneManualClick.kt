/*
 * Handles a click by running the view model's setZoneManual action.
 */
package com.mimerio.aristonnet.android.ui.fragment

/**
 * Zone is manual click
 */
class ZoneManualClick(private val fragment : HomeZoneFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.setZoneManual.execute()
    }
}
