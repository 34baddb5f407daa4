package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Keeps the settings activity and passes it, with the three callback arguments, to
 * onPlantNameResult.
 */
internal class AddPlantNameSetPlantNameRequestCode(private val activity: WhePlantSettingsActivity) : (Int?,
    Intent?, Activity) -> Unit {
    override fun invoke(p1: Int?, p2: Intent?, p3: Activity) {
        onPlantNameResult(activity,p1, p2, p3)
    }
}
