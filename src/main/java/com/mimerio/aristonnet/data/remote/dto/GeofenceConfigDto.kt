/*
 * Serializable geofence circle read from the lat, lng and radius keys, each falling back to 0.0
 * when absent.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GeofenceConfigDto {
   @SerialName("lat")
   val latitude: Double = 0.0
    @SerialName("lng")
    val longitude: Double = 0.0
    @SerialName("radius")
    val radius: Double = 0.0
}
