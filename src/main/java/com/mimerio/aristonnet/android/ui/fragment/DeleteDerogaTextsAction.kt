/*
 * Runs the view model's deroga deletion only when the dialog's arguments carry a true DeleteDeroga
 * flag.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class DeleteDerogaTextsAction(
    private val derogaDialog: DerogaDialogFragment,
    private val fragment: HomeZoneNoRoomSensorFragment
) : () -> Unit {
    override fun invoke() {
        // Missing arguments and a missing key both count as false, so nothing is deleted.
        val shouldDelete = derogaDialog.arguments?.getBoolean("DeleteDeroga", false) ?: false
        if (shouldDelete) {
            fragment.viewModel.deleteDeroga.execute()
        }
    }
}
