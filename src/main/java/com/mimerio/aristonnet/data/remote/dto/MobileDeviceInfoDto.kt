/*
 * Serializable device description whose properties use short JSON keys; toString and parse convert
 * it to and from a pipe-delimited string.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MobileDeviceInfoDto() {
    @SerialName("man")
    var manufacturer: String? = null

    @SerialName("model")
    var model: String? = null

    @SerialName("osVer")
    var operatingSystemVersion: String? = null

    constructor(manufacturer: String, model: String, operatingSystemVersion: String) : this() {
        this.manufacturer = manufacturer
        this.model = model
        this.operatingSystemVersion = operatingSystemVersion
    }

    /**
     * Null fields become empty strings, so a default instance prints "||", which parse reads back
     * as three empty strings rather than nulls.
     */
    override fun toString() = listOf(manufacturer, model, operatingSystemVersion).joinToString("|") { it ?: "" }

    companion object {
        fun parse(pipeDelimitedString: String): MobileDeviceInfoDto {
            val parts = pipeDelimitedString.split("|").toTypedArray()
            // Any other part count, such as a field containing a pipe, gives an instance with
            // every field null.
            return if (parts.size != 3) {
                MobileDeviceInfoDto()
            } else {
                MobileDeviceInfoDto(parts[0], parts[1], parts[2])
            }
        }
    }
}
