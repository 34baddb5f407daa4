/*
 * Season record for kotlinx.serialization: each property maps to a snake_case JSON key and keeps
 * its zero or empty default when that key is absent.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SeasonPlanTouDto {
    @SerialName("season_id") var seasonId: Int = 0
    @SerialName("start") var start: String = ""
    @SerialName("end") var end: String = ""
    @SerialName("weekdays") var weekDays: List<WeekDayPlanDto> = emptyList()
    @SerialName("weekends") var weekEnds: List<WeekDayPlanDto> = emptyList()
}
