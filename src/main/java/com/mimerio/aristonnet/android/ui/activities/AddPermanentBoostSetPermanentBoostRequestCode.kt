package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Keeps the settings activity and hands it to onPermanentBoostResult
 * with the callback arguments.
 */
internal class AddPermanentBoostSetPermanentBoostRequestCode(private val activity: WhePlantSettingsActivity) : (Int?,
    Intent?, Activity) -> Unit {
    override fun invoke(p1: Int?, p2: Intent?, p3: Activity) {
        onPermanentBoostResult(activity, p1, p2, p3)
    }
}
