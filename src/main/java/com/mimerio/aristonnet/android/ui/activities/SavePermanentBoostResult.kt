/*
 * Saves the permanent boost flag from an activity result through the model.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent

internal suspend fun WhePlantSettingsActivity.savePermanentBoostResult(data: Intent?) {
    waitDialog.show()
    // A null intent or missing extra gives false, saving boost off.
    val isOn = data?.getBooleanExtra("RESPONSESTATUS", false) == true
    mModel.savePermanentBoost(isOn)
    waitDialog.dismiss()
}
