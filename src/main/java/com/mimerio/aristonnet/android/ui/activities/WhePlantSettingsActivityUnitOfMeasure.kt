/*
 * Turns the chosen measurement system into text with toGrade and shows it as the "UnitOfMeasure"
 * item's subtitle.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.helpers.toGrade

internal suspend fun WhePlantSettingsActivity.onUnitOfMeasure(value: eMeasurementSystem) {
    executeIfNotNull("UnitOfMeasure") { item ->
        item.item?.subTitle = value.toGrade()
    }
}
