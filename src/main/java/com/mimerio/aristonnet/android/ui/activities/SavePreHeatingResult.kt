/*
 * Saves the pre-heating flag from an activity result through the model.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent

internal suspend fun WhePlantSettingsActivity.savePreHeatingResult(data: Intent?) {
    waitDialog.show()
    // A null intent or missing extra gives false, saving pre-heating off.
    val isOn = data?.getBooleanExtra("RESPONSESTATUS", false) == true
    mModel.savePreHeatingTask(isOn)
    waitDialog.dismiss()
}
