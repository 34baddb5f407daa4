/*
 * Realm-persisted record of a virtual zone's heat-request and thermoregulation modes. It stores
 * each enum as its name in a private string field and exposes a typed accessor, excluded from
 * persistence, that converts on every read and write. undefined() builds a flagged placeholder,
 * and clone() copies all four values into a new instance.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.remote.dto.eVirtHeatRequestModeDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeCoolDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeHeatDto
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore

open class VirtualZoneInfo : RealmObject, IClonable<VirtualZoneInfo> {
    var isUndefined: Boolean = false

    // Enum values are persisted by their name
    private var eHeatRequestMode = "Invalid"
    /**
     * The getter's valueOf needs the stored string to exactly match a constant name, or it throws
     * IllegalArgumentException.
     */
    @Ignore
    var heatRequestMode: eVirtHeatRequestModeDto
        get() = eVirtHeatRequestModeDto.valueOf(eHeatRequestMode)
        set(value) {
            eHeatRequestMode = value.name
        }

    private var eThermoregModeHeat = "Invalid"
    @Ignore
    var thermoregModeHeat: eVirtThermoregModeHeatDto
        get() = eVirtThermoregModeHeatDto.valueOf(eThermoregModeHeat)
        set(value) {
            eThermoregModeHeat = value.name
        }

    private var eThermoregModeCool = "Invalid"
    @Ignore
    var thermoregModeCool: eVirtThermoregModeCoolDto
        get() = eVirtThermoregModeCoolDto.valueOf(eThermoregModeCool)
        set(value) {
            eThermoregModeCool = value.name
        }

    companion object {
        /**
         * Only the flag is set, so all three modes keep their "Invalid" string defaults.
         */
        fun undefined() = VirtualZoneInfo().apply {
            isUndefined = true
        }
    }

    override fun clone(): VirtualZoneInfo {
        return VirtualZoneInfo().apply {
            // Copying through the typed accessors passes each value through valueOf and back to
            // name.
            heatRequestMode = this@VirtualZoneInfo.heatRequestMode
            thermoregModeCool = this@VirtualZoneInfo.thermoregModeCool
            thermoregModeHeat = this@VirtualZoneInfo.thermoregModeHeat
            isUndefined = this@VirtualZoneInfo.isUndefined
        }
    }
}
