/*
 * Serializable place with coordinates and address text under short JSON keys, defaulting to 0.0
 * and empty strings.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MyPlace {
    @SerialName("lat")
    var latitude: Double = 0.0

    @SerialName("lng")
    var longitude: Double = 0.0

    @SerialName("fullAddr")
    var fullAddress: String = ""

    @SerialName("street")
    var street: String = ""
}
