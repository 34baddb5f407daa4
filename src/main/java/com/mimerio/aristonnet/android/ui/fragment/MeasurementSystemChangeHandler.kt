/*
 * A measurement system change calls onRangeTempChanged; the chosen system is not used here.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem

internal class MeasurementSystemChangeHandler(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: eMeasurementSystem) {
        fragment.onRangeTempChanged()
    }
}
