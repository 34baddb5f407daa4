/*
 * Wraps the settings activity so a three-argument result callback can reach onNightResult.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

internal class AddNightSetNightRequestCode(private val activity: WhePlantSettingsActivity) : (Int?,
    Intent?, Activity) -> Unit {
    /**
     * Passes the kept settings activity ahead of the callback's own activity.
     */
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        onNightResult(activity, resultCode, data, resultActivity)
    }
}
