package com.mimerio.aristonnet.android.ui.fragment

internal class DeleteDerogaAction(
    private val derogaDialog: DerogaDialogFragment,
    private val fragment: HomeZoneNoRoomSensorFragment
) : () -> Unit {
    override fun invoke() {
        val shouldDelete = derogaDialog.arguments?.getBoolean("DeleteDeroga", false) ?: false
        // Deletes only when the dialog set DeleteDeroga; missing arguments mean no delete.
        if (shouldDelete) {
            fragment.viewModel.deleteDeroga.execute()
        }
    }
}
