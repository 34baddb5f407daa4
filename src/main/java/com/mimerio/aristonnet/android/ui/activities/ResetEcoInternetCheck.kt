/*
 * Outside demo mode, checks whether the internet is reachable; if not, it shows the noInternet
 * info message and tells the caller by setting the shared flag to true.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import kotlin.jvm.internal.Ref

suspend fun WhePlantSettingsActivity.checkResetEcoInternet(internetUnreachable: Ref.BooleanRef) {
    // In demo mode no check runs, so the flag keeps whatever value the caller gave it.
    if (!appState.demoMode) {
        val isInternetUnavailable = !connectivityChecker.isInternetReachable()

        if (isInternetUnavailable) {
            FragmentActivityBase.messageBox.showInfo(
                this@checkResetEcoInternet,
                getString(R.string.noInternet)
            )
            // The flag is only ever set to true here, so the caller must start it at false.
            internetUnreachable.element = true
        }
    }
}
