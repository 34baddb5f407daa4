/*
 * Reads ExpiresOnResult as minutes and calls the view model's setDeroga; for example, 90 becomes
 * TimeSpan.fromMinutes(90).
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.TimeSpan

internal class ModifyDerogaExpiresAction(private val fragment: DerogaDialogFragment, private val homeZoneFragment: HomeZoneFragment) : () -> Unit {
    override fun invoke() {
        val newExpireTime = fragment.arguments?.getInt("ExpiresOnResult")
        homeZoneFragment.viewModel.setDeroga(TimeSpan.fromMinutes(newExpireTime!!))
    }
}
