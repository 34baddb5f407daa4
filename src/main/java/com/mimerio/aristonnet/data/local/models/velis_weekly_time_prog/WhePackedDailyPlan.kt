/*
 * Serializable group of weekdays sharing one list of scheduled showers, stored under the short
 * keys "d" and "s".
 */
package com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WhePackedDailyPlan {
    @SerialName("d")
    var days: List<DayOfWeek> = emptyList()

    @SerialName("s")
    var scheduledShowers: List<ScheduledShowers>? = emptyList()
}
