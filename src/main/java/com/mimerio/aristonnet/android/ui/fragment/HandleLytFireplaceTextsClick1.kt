/*
 * Applies the dialog's chosen fireplace duration in minutes through the view model, then starts
 * database event listening after 200 ms.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.coroutines.delay

internal suspend fun handleLytFireplaceTextsClick1(
    fragment: DerogaDialogFragment,
    base: HomeZoneFragmentBase
) {
    // Missing arguments give a zero-minute span.
    val expiresOn = fragment.arguments?.getInt("ExpiresOnResult") ?: 0
    val timeSpan = TimeSpan.fromMinutes(expiresOn)
    base.viewModel.setFireplace.execute(timeSpan)
    delay(200)
    base.viewModel.startListeningDbEvents()
}
