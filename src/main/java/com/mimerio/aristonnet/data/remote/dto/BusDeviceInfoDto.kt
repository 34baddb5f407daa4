/*
 * Serializable description of a bus device; several fields map to short JSON keys (cat, occ, sn,
 * num), and only name and code are nullable.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BusDeviceInfoDto {
    var name: String? = null

    @SerialName("cat")
    var category: Int = 0

    var zone: Int = 0

    @SerialName("occ")
    var occurrence: Byte = 0

    @SerialName("sn")
    var serial: String = ""

    var code: String? = null

    @SerialName("num")
    var instanceNo: Int = 0
}
