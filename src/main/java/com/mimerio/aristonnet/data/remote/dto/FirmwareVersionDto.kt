/*
 * Carries two firmware version strings, read from the JSON keys FwVer1 and FwVer2, each empty by
 * default.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FirmwareVersionDto {
    @SerialName("FwVer1") val fwVer1: String = ""
    @SerialName("FwVer2") val fwVer2: String = ""
}
