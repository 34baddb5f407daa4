/*
 * Serializable daily plan pairing a list of day numbers with slices, which are read and written
 * under the short serial names d and s.
 */
package com.mimerio.aristonnet.data.local.models.sql

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SqlWheDailyPlan {
    @SerialName("d")
    var days: List<Int> = emptyList()

    @SerialName("s")
    var slicesList: List<SqlWheSlice> = emptyList()

}
