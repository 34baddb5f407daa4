/*
 * Exposes the reset-energy-reports result handler as a lambda. The handler is called on the
 * WhePlantSettingsActivity companion, not on the receiving instance.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

val WhePlantSettingsActivity.resetEnergyReportsRequestCode: (resultCode: Int?, data: Intent?, activity: Activity) -> Unit
    get() {
        // The getter builds a new lambda each time the property is read.
        return { resultCode, data, activity ->
            WhePlantSettingsActivity.onResetEnergyReportsActivityResult(resultCode, data, activity)
        }
    }
