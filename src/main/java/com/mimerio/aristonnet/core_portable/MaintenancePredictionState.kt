package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.helpers.DateHelper
import kotlinx.datetime.LocalDateTime

/**
 * Helper class that keeps prediction state together with timestamp when it was determined.
 */
class MaintenancePredictionState(
    var isLowPressurePrediction: Boolean,
    var timestamp: LocalDateTime
) {
    companion object {
        /**
         * A single shared instance with mutable fields, so changing it affects every reference to
         * empty.
         */
        val empty = MaintenancePredictionState(false, DateHelper.default)
    }
}
