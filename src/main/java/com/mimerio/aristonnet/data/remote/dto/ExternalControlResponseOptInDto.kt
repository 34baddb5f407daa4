/*
 * Serializable reply carrying a single opted-in flag, false when the field is absent.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class ExternalControlResponseOptInDto {
    var optedIn: Boolean = false

}
