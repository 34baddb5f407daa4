/*
 * Applies the measurement system picked on the radio button screen, saves it through the model,
 * then restarts the app from the splash screen as root for the current gateway.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

suspend fun PlantSettingsActivity.Companion.unitOfMeasurementClickTask(
        activity: PlantSettingsActivity,
        intentRes: Intent?
    ) {
        // Selected value from the radio button screen; 0 when no result intent was returned
        val newUnitOfMeasurementValue =
            (intentRes?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1) ?: 0).toByte()
        // The first call throws NoSuchElementException if no enum value matches, for example -1
        // when a returned intent lacks the result extra.
        val unit = eMeasurementSystem.values().first { it.value == newUnitOfMeasurementValue }
        activity.mModel.saveUnitOfMeasureAndRelaunchApp(unit)
        // Restarting from the splash screen comes after the save, so the relaunched app starts
        // with the new unit.
        SplashScreenActivity.startAsRoot(
            activity,
            activity.appState.currentGatewayId,
            true,
            true
        )
    }
