package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.TimeSpan

internal class SetDerogaAction(
    private val derogaDialog: DerogaDialogFragment,
    private val fragment: HomeZoneNoRoomSensorFragment
) : () -> Unit {
    override fun invoke() {
        // Missing arguments give 0 minutes; a missing key also reads as 0 from getInt.
        val derogaMinutes = derogaDialog.arguments?.getInt("ExpiresOnResult") ?: 0
        val derogaMin = derogaMinutes
        fragment.viewModel.setDeroga.execute(TimeSpan.fromMinutes(derogaMin.toDouble()))
    }
}
