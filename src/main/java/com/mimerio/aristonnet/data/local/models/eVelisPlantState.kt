/*
 * Serializable plant states with no numeric code, so kotlinx serialization encodes them by name.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eVelisPlantState {
    Idle,
    Heating1,
    Heating2,
    Heating3
}
