/*
 * Serializable mutable record pairing a from string with an integer temp.
 */
package com.mimerio.aristonnet.data.local.models.sql

import kotlinx.serialization.Serializable

@Serializable
class SqlSlice {
    var from: String = ""
    var temp: Int = 0
}
