/*
 * Holds a virtual zone's mode settings as integer codes that are what gets serialized, each paired
 * with a transient enum view that converts the stored code on read and writes the enum's ordinal
 * back on set.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class VirtualZoneInfoDto
{
    // Defaults to true, so a payload lacking "undef" decodes as undefined.
    @SerialName("undef")
    var isUndefined: Boolean = true

    @SerialName("heatReqMode")
    private var heatRequestMode: Int = eVirtHeatRequestModeDto.Invalid.ordinal

    // The getter reads only the integer, so the enum the setter keeps in the backing field is
    // never returned.
    @Transient
    var eHeatRequestMode: eVirtHeatRequestModeDto = eVirtHeatRequestModeDto.Invalid
        get() = eVirtHeatRequestModeDto.fromValue(heatRequestMode)
        set(value) { field = value; heatRequestMode = value.ordinal }

    // Without SerialName, this is encoded under its own property name, as thermoregModeCool is.
    private var thermoregModeHeat: Int = eVirtThermoregModeHeatDto.Invalid.ordinal

    @Transient
    var eThermoregModeHeat: eVirtThermoregModeHeatDto = eVirtThermoregModeHeatDto.Invalid
        get() = eVirtThermoregModeHeatDto.fromValue(thermoregModeHeat)
        set(value) { field = value; thermoregModeHeat = value.ordinal }


    private var thermoregModeCool: Int = eVirtThermoregModeCoolDto.Invalid.ordinal

    @Transient
    var eThermoregModeCool: eVirtThermoregModeCoolDto = eVirtThermoregModeCoolDto.Invalid
        get() = eVirtThermoregModeCoolDto.fromValue(thermoregModeCool)
        set(value) { field = value; thermoregModeCool = value.ordinal }
}
