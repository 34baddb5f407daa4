/*
 * Serializable request pairing new and old holiday values with a cooling flag and a zone mode; the
 * mode is held as an enum ordinal behind a typed property, and the with-methods return this so
 * setup calls chain.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BsbSetHolidayRequestDto {
    @SerialName("coolingOn")
    var isCoolingActive: Boolean = false

    // Ordinal of an eBsbZoneModeDto value
    private var currentZoneMode: Int = 4

    @SerialName("new")
    var newValue: BsbHolidayDto? = null

    @SerialName("old")
    var oldValue: BsbHolidayDto? = null

    /**
     * The getter's first call throws if the stored ordinal matches no enum constant.
     */
    var mCurrentZoneMode: eBsbZoneModeDto
        get() = eBsbZoneModeDto.values().first { it.ordinal == currentZoneMode }

        set(value) {
            currentZoneMode = value.ordinal
        }

    fun isCurrentZoneModeDefined(): Boolean {
        return mCurrentZoneMode != eBsbZoneModeDto.Invalid
    }

    fun withNewValue(value: BsbHolidayDto?): BsbSetHolidayRequestDto {
        newValue = value
        return this
    }

    fun withOldValue(value: BsbHolidayDto?): BsbSetHolidayRequestDto {
        oldValue = value
        return this
    }
}
