package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** DTO definition for the packed weekly plan. */
@Serializable
class PackedWeeklyPlanDto {

    /** List of daily plans. */
    @SerialName("plans") var dailyPlans : List<PackedDailyPlanDto> = emptyList()

    /** List of all allowed temperature IDs in the plan. */
    @SerialName("allowedTemp") var allowedTemperatureIds: List<Int> = emptyList()

    /** The default temperature ID. */
    @SerialName("defaultTemp") var defaultTemperatureId: Int = 0

    /** Base temperature. */
    @SerialName("baseTemp") var baseTemp: Double = 0.0

    /** Temperature tick value. */
    @SerialName("tick") var tick: Double = 0.0

    /** Maximum number of temperature switches allowed per day. */
    @SerialName("maxSwitches") var maxDailySwitches: Int = 0

    /** Indicates if the plan uses an extended format. */
    @SerialName("ext") var isExtended: Boolean = false

    /** Extra data for the pilot. */
    @SerialName("pilot") var pilotExtras: PilotExtrasDto? = null
}
