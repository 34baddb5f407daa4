/*
 * Adds a measurement system, serialized as the umSys byte and mapped to its enum entry on access.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class RemoteLitePlantDto : LitePlantDto() {
    var eMeasurementSystem: eMeasurementSystemDto
        get() {
            // Throws if no entry's value matches the stored byte.
            return eMeasurementSystemDto.values().first {it.value == measurementSystem }
        }
        set(value) {measurementSystem = value.value }
    @SerialName("umSys")
    private var measurementSystem: Byte = 0

    var customLogExpiresOn: String? = null
        private set
}
