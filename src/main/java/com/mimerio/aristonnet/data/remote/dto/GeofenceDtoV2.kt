/*
 * Serializable geofence event record naming gateway, mobile device, timestamp and event, with
 * device info nested; the event travels as a raw integer under "evt" behind a typed enum property.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("Geofence_V2")
@Serializable
class GeofenceDtoV2 {
   @SerialName("gw")
   var gatewayId: String = ""

    @SerialName("mobdev")
    var mobileDeviceId: String = ""
    @SerialName("ts")
    var timestamp: Long = 0

    /**
     * Defaults to LegalAgree's value; a number matching no entry makes the event getter throw
     * NoSuchElementException.
     */
    @SerialName("evt")
    private var mEvent: Int = eGeofenceEventDto.LegalAgree.value

    // Stored as its raw value; resolved back to the enum entry with that value
    var event: eGeofenceEventDto
        get() = eGeofenceEventDto.values().first { (it as EnumWithValue).value == mEvent }
        set(value) {
            mEvent = value.value
        }

    @SerialName("mobdevInfo")
    var mobileDeviceInfo = MobileDeviceInfoDto()
}
