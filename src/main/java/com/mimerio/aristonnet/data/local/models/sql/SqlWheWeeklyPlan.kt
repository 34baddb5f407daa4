package com.mimerio.aristonnet.data.local.models.sql

import kotlinx.serialization.Serializable

/**
 * The daily plans of a legacy shower program, each naming the days it applies to.
 */
@Serializable
class SqlWheWeeklyPlan {
    var items: List<SqlWheDailyPlan> = emptyList()
}
