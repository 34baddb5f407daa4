/*
 * Shows or hides the wait dialog kept in mWaitDialog, depending on the flag.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.operations.CancellationTokenSource

internal suspend fun ConfigureWiFiNetworkStepFragment.toggleWaitDialog(it: Boolean) {

    if (it) {
        // Each shown dialog gets its own token source, so cancelling it affects only that wait.
        CancellationTokenSource().let { cts ->
            mWaitDialog = messageBox.showWait(
                requireActivity(),
                cts,
                getString(R.string.waitDownloadWifiNetworkList)
            )
            mWaitDialog?.show()

            // When that token is cancelled, writingWiFiConfig is reset to false.
            cts.token.register { model.writingWiFiConfig.value = false }
        }
    } else {
        try {
            // Dismissal is posted to the UI thread; if activity is null, nothing runs and
            // mWaitDialog stays set.
            activity?.runOnUiThread {
                val dialog = mWaitDialog
                // The field is cleared before dismiss, so a repeated hide finds null and does
                // nothing.
                mWaitDialog = null
                dialog?.dismiss()
            }
        } catch (ex: Exception) {
            // If posting throws, the dialog is dismissed directly on the current thread.
            val dialog = mWaitDialog
            mWaitDialog = null
            dialog?.dismiss()
        }
    }
}
