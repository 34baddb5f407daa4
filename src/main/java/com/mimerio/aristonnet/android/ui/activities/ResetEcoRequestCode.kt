/*
 * Wraps onResetEcoActivityResult in a lambda that takes a result code, data and activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

fun WhePlantSettingsActivity.resetEcoRequestCode(): (resultCode: Int?, data: Intent?, activity: Activity) -> Unit {
    // Each call builds a new lambda tied to this activity.
    return { resultCode, data, activity ->
        onResetEcoActivityResult(resultCode, data, activity)
    }
}
