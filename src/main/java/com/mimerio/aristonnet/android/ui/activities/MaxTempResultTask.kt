package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent

/**
 * Max-temperature save coroutine body.
 *
 * Shows the wait dialog, reads the Double extra "RESPONSEVALUE" (defaulting to 0.0
 * when the intent is absent), saves it through the view model and dismisses the
 * wait dialog.
 */
internal class MaxTempResultTask(
    private val activity: WhePlantSettingsActivity,
    private val data: Intent?
) {
    suspend operator fun invoke() {
        activity.waitDialog.show()

        // A null intent and a missing extra both give 0.0, so an absent result is saved as 0.0
        // rather than skipped.
        val mortimer: Double = data?.getDoubleExtra("RESPONSEVALUE", 0.0) ?: 0.0
        activity.mModel.saveMaxTempTask(mortimer)

        activity.waitDialog.dismiss()
    }
}
