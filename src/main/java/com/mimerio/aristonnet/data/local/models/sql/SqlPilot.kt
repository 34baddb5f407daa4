/*
 * Serializable mutable record in which comfT and reducT stay null unless decoded, and progType
 * defaults to Invalid.
 */
package com.mimerio.aristonnet.data.local.models.sql

import kotlinx.serialization.Serializable

@Serializable
class SqlPilot {
    var comfT: Double? = null
    var reducT: Double? = null
    var progType = "Invalid"
    var quality = 0
    var period = 0
    var hidden = false
}
