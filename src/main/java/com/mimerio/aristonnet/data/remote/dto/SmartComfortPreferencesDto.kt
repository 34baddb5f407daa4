/*
 * Serializable holder for two nullable notification preference flags, both null unless set.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
class SmartComfortPreferencesDto {
    var notifyOnDerogaGeofencing: Boolean? = null
    var notifyOnPrediction: Boolean? = null
}
