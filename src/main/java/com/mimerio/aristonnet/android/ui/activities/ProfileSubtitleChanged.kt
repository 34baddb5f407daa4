/*
 * Sets the profile settings subtitle to unit labels chosen from the plant features and the
 * measurement system.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

suspend fun PlantSettingsActivity.profileSubtitleChanged(plantFeatures: PlantFeatures, measurementSystem: eMeasurementSystem) {
    // When isGSWHCommercialAloneOnBus is true, only the temperature unit is shown. Otherwise
    // pressure and power units are added, so Metric gives "°C-bar-kW" and any other system gives
    // "°F-psi-kBTU/h".
    profileManagementEntryUserSettingsSubTitle.text = if (!plantFeatures.isGSWHCommercialAloneOnBus) {
        if (measurementSystem == eMeasurementSystem.Metric) "°C-bar-kW" else "°F-psi-kBTU/h"
    } else {
        if (measurementSystem == eMeasurementSystem.Metric) "°C" else "°F"
    }
}
