/*
 * Runs the view model's setZoneManual action, exactly as ZoneManualClick does.
 */
package com.mimerio.aristonnet.android.ui.fragment

/**
 * Zone is manual selected
 */
class ZoneManualSelected(private val fragment : HomeZoneFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.setZoneManual.execute()
    }
}
