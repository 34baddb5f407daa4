/*
 * Calls deleteDeroga on the home zone fragment's view model, gated by a flag in the dialog's
 * arguments.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class DeleteDerogaAction(private val fragment: DerogaDialogFragment, private val homeZoneFragment: HomeZoneFragment) : () -> Unit {
    override fun invoke() {
        // Null arguments or an absent key both make this false.
        if (fragment.arguments?.getBoolean("DeleteDeroga", false) == true)
            homeZoneFragment.viewModel.deleteDeroga()
    }
}
