/*
 * Holds a named location's emission constant with an integer date.
 */
package com.mimerio.aristonnet.data.local.models

data class LocationConstant(
    val locationName: String,
    val emission_constant: Double,
    val date: Int
)
