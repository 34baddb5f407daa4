/*
 * Read-only pair of latitude and longitude values, both stored as Doubles.
 */
package com.mimerio.aristonnet.data.local.models

interface IGpsCoords {
    val latitude: Double
    val longitude: Double
}
