package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Keeps the settings activity so the shared result handler receives it along with the callback
 * arguments.
 */
internal class AddNightSetNightRequestCode(private val activity: WhePlantSettingsActivity) : (Int?,
    Intent?, Activity) -> Unit {
    override fun invoke(p1: Int?, p2: Intent?, p3: Activity) {
        onNightResult(activity, p1, p2, p3)
    }
}
