/*
 * Reads ExpiresOnResult as minutes and runs the setDeroga command's execute with the matching
 * TimeSpan.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.TimeSpan

internal class SetDerogaAction(private val fragment: DerogaDialogFragment, private val homeZoneFragment: HomeZoneFragment) : () -> Unit {
    override fun invoke() {
        // The dialog's arguments must be set, or the !! below throws; an absent key gives 0
        // minutes.
        val newExpireTime = fragment.arguments?.getInt("ExpiresOnResult")
        homeZoneFragment.viewModel.setDeroga.execute(TimeSpan.fromMinutes(newExpireTime!!))
    }
}
