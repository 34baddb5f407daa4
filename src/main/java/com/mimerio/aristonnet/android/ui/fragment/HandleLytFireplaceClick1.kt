/*
 * Clears the fireplace-handling flag, applies the dialog's chosen duration as minutes, then waits
 * 200 ms before starting database event listening.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.coroutines.delay

internal suspend fun handleLytFireplaceClick1(
    base: HomeZoneFragmentBase,
    fragment: DerogaDialogFragment
) {
    base.handlingFireplace = false
    // Missing arguments, or a missing key, give a zero-minute span.
    val expiresOn = fragment.arguments?.getInt("ExpiresOnResult") ?: 0
    val timeSpan = TimeSpan.fromMinutes(expiresOn)
    base.viewModel.setFireplace.execute(timeSpan)
    delay(200)
    base.viewModel.startListeningDbEvents()
}
