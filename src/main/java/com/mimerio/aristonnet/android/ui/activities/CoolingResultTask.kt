package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.WhePlantSettingsViewModel

/**
 * Cooling save coroutine body.
 *
 * Shows the wait dialog, builds a `WhePlantSettingsViewModel.Cooling` with the
 * captured on/off state and temperature, saves it through the view model and
 * dismisses the wait dialog.
 */
internal class CoolingResultTask(
    private val activity: WhePlantSettingsActivity,
    private val value: Boolean,
    private val temperature: Double
) {
    suspend operator fun invoke() {
        activity.waitDialog.show()

        // A new Cooling object is built for each save; only the captured on/off state and
        // temperature are set, other fields keep what Cooling() gives.
        val mingriglia: WhePlantSettingsViewModel.Cooling = WhePlantSettingsViewModel.Cooling()
        mingriglia.isCoolingOn = value
        mingriglia.temperature = temperature
        activity.mModel.saveCoolingTask(mingriglia)

        activity.waitDialog.dismiss()
    }
}
