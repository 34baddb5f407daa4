package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import kotlin.jvm.internal.Ref

// Shows the custom log notice only once at a time; closing it notifies the view model.
private suspend fun SmartFunctionsActivity.collectCustomLogInfo(
    it: Boolean,
    showingExpCustomLog: Ref.BooleanRef
) {
    // A false emission never closes an open notice; only the OK callback clears the flag.
    if(it && !showingExpCustomLog.element) {
        // The caller-owned ref outlives each call, so repeated true values show one dialog.
        showingExpCustomLog.element = true
        FragmentActivityBase.messageBox.showInfo(
            this,
            getString(R.string.customLogSmartFunctionMessage),
            getString(R.string.customLogSmartFunctionTitle),
            getString(R.string.ok)
        ) {
            mViewModel.customLogExpirationClosed.execute()
            // Cleared after notifying, so a later true value can show it again.
            showingExpCustomLog.element = false
        }
    }
}
