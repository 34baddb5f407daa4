package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Keeps the settings activity and hands it to onPermanentBoostResult
 * with the callback arguments.
 */
internal class AddPermanentBoostSetPermanentBoostRequestCode(private val activity: WhePlantSettingsActivity) : (Int?,
    Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        onPermanentBoostResult(activity, resultCode, data, resultActivity)
    }
}
