package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Keeps the settings activity and passes it, with the callback arguments, to
 * onPreHeatingResult.
 */
internal class AddPreHeatingSetPreHeatingRequestCode(private val activity: WhePlantSettingsActivity) : (Int?,
    Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        onPreHeatingResult(activity, resultCode, data, resultActivity)
    }
}
