/*
 * Shows or dismisses the wait popup, which is kept in mWaitPopup between calls.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.operations.CancellationTokenSource

internal fun AtagBoilerSettingsActivity.updateWaitPopup(visible: Boolean) {
    if (visible) {
        mWaitPopup = FragmentActivityBase.messageBox.showWait(this, CancellationTokenSource())
        mWaitPopup?.show()
    } else if (mWaitPopup != null) {
        mWaitPopup?.dismiss()
        // Clearing the reference makes a repeated hide call a no-op.
        mWaitPopup = null
    }
}
