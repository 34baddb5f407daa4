/*
 * Holds one serialized status string, which is empty until set.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class OptStatusDto {
    var status: String = ""
}
