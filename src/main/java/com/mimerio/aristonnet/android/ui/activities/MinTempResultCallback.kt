package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Activity-result callback for the Min-Temperature setting.
 *
 * Passes the result code, result intent and activity through to
 * `onMinTempResult`, together with the captured [activity].
 */
internal class MinTempResultCallback(
    private val activity: WhePlantSettingsActivity
) : Function3<Int?, Intent?, Activity, Unit> {
    /**
     * The delivering Activity and a possibly null result code pass through untouched, alongside
     * the captured settings activity.
     */
    override fun invoke(resultCode: Int?, intent: Intent?, resultActivity: Activity) {
        onMinTempResult(
            activity,
            resultCode,
            intent,
            resultActivity
        )
    }
}
