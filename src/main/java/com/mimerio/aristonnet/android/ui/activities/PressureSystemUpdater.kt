/*
 * On each measurement-system value, has the activity rebuild its pressure text and image together.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

class PressureSystemUpdater(private val activity: PlantSettingsActivity) {
    suspend operator fun invoke(value: eMeasurementSystem) {
        activity.updatePressureTextAndImage()
    }
}
