/*
 * Serializable pairing of day numbers with SqlSlice entries, where both lists start empty.
 */
package com.mimerio.aristonnet.data.local.models.sql

import kotlinx.serialization.Serializable

@Serializable
class SqlDailyPlan {
    var days: List<Int> = listOf()
    var slices: List<SqlSlice> = listOf()
}
