package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Generic Floor Heating zone data.
 */
@Serializable
class ZoneDto {
    /**
     * The zone number in the controller. 0 for the primary zone (active regardless of any possible virtual intervention zones),
     * 1 to 4 for additional zones 2 to 5 of the device. 5-8 for virtual zones 1 to 4.
     */
    @SerialName("num")
    var number: Int = 0

    /**
     * Zone name.
     */
    @SerialName("name")
    var name: String? = null

    /**
     * Whether the zone has a room sensor. Only valid for non-virtual zones, devices 2 to 5.
     */
    @SerialName("roomSens")
    var hasRoomSensor: Boolean = false

    /**
     * Whether the normal operation is managed by the comfort temperature, by geofence based temperature or neither of these.
     */
    @SerialName("geofenceDeroga")
    var geofenceDerogaEnabled: Boolean = false

    /**
     * Virtual zone specific information. Only valid for virtual zone devices, not valid for device 1.
     */
    @SerialName("virtInfo")
    var virtualInfo: VirtualZoneInfoDto? = VirtualZoneInfoDto()

    /**
     * Whether a non-virtual Floor Heating zone is hidden. Only valid for non-virtual Floor Heating zone devices, not valid for device 1.
     */
    @SerialName("isHidden")
    var isHidden: Boolean = false

}
