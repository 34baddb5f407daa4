/*
 * Sends the dialog's ExpiresOnResult minutes to the view model's setDeroga command as a TimeSpan.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.TimeSpan

internal class SetDerogaTextsAction(
    private val derogaDialog: DerogaDialogFragment,
    private val fragment: HomeZoneNoRoomSensorFragment
) : () -> Unit {
    override fun invoke() {
        // Missing arguments or key both give 0 minutes; a result of 90 becomes
        // TimeSpan.fromMinutes(90.0).
        val derogaMinutes = derogaDialog.arguments?.getInt("ExpiresOnResult") ?: 0
        val derogaMin = derogaMinutes
        fragment.viewModel.setDeroga.execute(TimeSpan.fromMinutes(derogaMin.toDouble()))
    }
}
