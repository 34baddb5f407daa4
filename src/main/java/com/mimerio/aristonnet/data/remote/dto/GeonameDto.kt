/*
 * One place node decoded from JSON with short keys; options holds nested nodes of the same type,
 * so a whole tree decodes recursively.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GeonameDto {
    @SerialName("id") var id: Long = 0L
    @SerialName("nm") var name: String = ""
    @SerialName("hc") var hasChildren: Boolean = false
    @SerialName("opts") var options: List<GeonameDto> = emptyList()
}
