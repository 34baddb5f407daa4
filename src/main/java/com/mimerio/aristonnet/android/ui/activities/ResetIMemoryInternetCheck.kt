/*
 * Checks reachability before the IMemory reset. Outside demo mode, an unreachable internet shows
 * msgInternetUnreachable and sets the caller's flag to true.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import kotlin.jvm.internal.Ref

suspend fun WhePlantSettingsActivity.checkResetIMemoryInternet(internetUnreachable: Ref.BooleanRef) {
    if (!appState.demoMode) {
        // The reachability check suspends, so this function must be called from a coroutine.
        val isInternetUnavailable = !connectivityChecker.isInternetReachable()

        if (isInternetUnavailable) {
            FragmentActivityBase.messageBox.showInfo(
                this@checkResetIMemoryInternet,
                resources.getString(R.string.msgInternetUnreachable)
            )
            // The flag is never cleared here, so a true value from earlier stays true.
            internetUnreachable.element = true
        }
    }
}
