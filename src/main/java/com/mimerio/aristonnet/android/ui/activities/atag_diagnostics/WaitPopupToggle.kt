/*
 * Opens or closes the activity's saving wait dialog from a boolean. The dialog is kept in the
 * activity's mWaitPopup field, so a later false call can find and dismiss the dialog that a true
 * call created.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.operations.CancellationTokenSource

class WaitPopupToggle(private val activity: AtagBoilerSettingsActivity) {
    fun update(value: Boolean) {
        if (value) {
            // Each true call builds a new dialog with a fresh CancellationTokenSource and the
            // msgSaving text, then stores it in the field before showing it.
            activity.mWaitPopup = FragmentActivityBase.messageBox.showWait(
                activity,
                CancellationTokenSource(),
                activity.getString(R.string.msgSaving)
            )
            activity.mWaitPopup?.show()
        } else if (activity.mWaitPopup != null) {
            activity.mWaitPopup?.dismiss()
            // Clearing the field turns a repeated false call into a no-op and lets the next true
            // call start from an empty field.
            activity.mWaitPopup = null
        }
    }
}
