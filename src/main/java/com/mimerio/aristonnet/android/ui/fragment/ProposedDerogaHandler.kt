/*
 * Takes the expiry minutes from the dialog, sets the desired temperature from the proposed deroga,
 * and runs setDeroga. After a short delay it clears the proposal and restarts database listening.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.TimeSpan

import kotlinx.coroutines.delay

/**
 * Applies the proposed deroga with the expiry chosen in the deroga dialog.
 */
internal suspend fun HomeZoneFragmentBase.ProposedDerogaHandler(dialog: DerogaDialogFragment?) {
    handlingProposedDeroga = false
    // A null dialog or a missing result gives zero minutes.
    val minutes = dialog?.arguments?.getInt("ExpiresOnResult") ?: 0
    val timeExpire: TimeSpan = TimeSpan.fromMinutes(minutes.toDouble())
    viewModel.run {
        desiredTemp.value = proposedZoneDeroga.value?.temperature ?: 0.0
        setDeroga.execute(timeExpire)
    }
    delay(200)
    viewModel.proposedZoneDeroga.value = null
    viewModel.startListeningDbEvents()
}
