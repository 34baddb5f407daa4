package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Keeps the settings activity and passes it, with the three callback arguments, to
 * onPlantNameResult.
 */
internal class AddPlantNameSetPlantNameRequestCode(private val activity: WhePlantSettingsActivity) : (Int?,
    Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        onPlantNameResult(activity,resultCode, data, resultActivity)
    }
}
