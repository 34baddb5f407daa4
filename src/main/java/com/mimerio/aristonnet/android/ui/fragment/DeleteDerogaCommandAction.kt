/*
 * Executes the view model's deleteDeroga command only when the dialog's arguments carry
 * DeleteDeroga set to true.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class DeleteDerogaCommandAction(private val fragment: DerogaDialogFragment, private val homeZoneFragment: HomeZoneFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.arguments?.getBoolean("DeleteDeroga", false) == true)
            homeZoneFragment.viewModel.deleteDeroga.execute()
    }
}
