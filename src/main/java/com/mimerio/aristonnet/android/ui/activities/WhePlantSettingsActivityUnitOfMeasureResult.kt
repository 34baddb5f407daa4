/*
 * Builds the result callback for the unit-of-measure picker. A confirmed choice is saved, then the
 * app restarts from the splash screen as root for the current gateway. Any other result code does
 * nothing.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

import kotlinx.coroutines.launch

internal fun WhePlantSettingsActivity.unitOfMeasureResult(): (Int?, Intent?, Activity?) -> Unit {
    return { resultCode, intent, _ ->

        if (resultCode == Activity.RESULT_OK) {
            // A null intent or a missing extra gives 0. The call to first then needs a measurement
            // system whose value equals that byte, or it throws.
            val result = (intent?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, 0) ?: 0).toByte()
            lifecycleScope.launch {
                waitDialog.show()
                mModel.saveUnitOfMeasureTask(eMeasurementSystem.values().first { it.value == result })
                SplashScreenActivity.startAsRoot(this@unitOfMeasureResult, appState.currentGatewayId, true, true)
                waitDialog.dismiss()
            }
        }
    }
}
