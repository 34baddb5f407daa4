package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Identifies a single item by its [id] plus an optional [zone]. Serialised as
 * `{ "id": …, "zn": … }`; a `zn` of 0 means "no zone".
 */
@Serializable
class DataItemIdentifierDto(
    var id: String = "",
    @SerialName("zn") var zone: Int = 0,
) {
    /**
     * A zone of 0 prints only the id; otherwise the zone is appended, so id "T1" with zone 2
     * prints "T1 (zn2)".
     */
    override fun toString(): String = if (zone == 0) id else "$id (zn$zone)"
}
