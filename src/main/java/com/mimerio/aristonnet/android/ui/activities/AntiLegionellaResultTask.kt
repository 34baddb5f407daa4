package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent

/**
 * Anti-Legionella save coroutine body.
 *
 * Shows the wait dialog, reads the `Boolean` extra "RESPONSESTATUS" (defaulting to
 * `false` when the intent is absent), saves it through the view model and
 * dismisses the wait dialog.
 */
internal class AntiLegionellaResultTask(
    private val activity: WhePlantSettingsActivity,
    private val data: Intent?
) {
    suspend operator fun invoke() {
        activity.waitDialog.show()

        // A null intent and a missing extra both give false, so an absent result is still saved,
        // as false, rather than skipped.
        val well: Boolean = data?.getBooleanExtra("RESPONSESTATUS", false) ?: false
        activity.mModel.saveAntilegionella(well)

        activity.waitDialog.dismiss()
    }
}
