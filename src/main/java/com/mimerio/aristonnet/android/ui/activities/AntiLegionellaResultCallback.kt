package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * Activity-result callback for the Anti-Legionella setting.
 *
 * Passes the result code, result intent and activity through to
 * `onAntiLegionellaResult`, together with the captured [activity].
 */
internal class AntiLegionellaResultCallback(
    private val activity: WhePlantSettingsActivity
) : Function3<Int?, Intent?, Activity, Unit> {
    /**
     * The third argument is the Activity delivering the result; it and a possibly null result
     * code are forwarded unchanged.
     */
    override fun invoke(resultCode: Int?, intent: Intent?, resultActivity: Activity) {
        onAntiLegionellaResult(
            activity,
            resultCode,
            intent,
            resultActivity
        )
    }
}
