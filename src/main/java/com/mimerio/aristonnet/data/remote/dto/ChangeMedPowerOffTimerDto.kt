/*
 * Serializable payload holding a new and an old power-off timer value plus a previous mode, filled
 * through chained setters that change this instance and return it.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ChangeMedPowerOffTimerDto {
    @SerialName("prevMode")
    var previousMode: Int = -1

    @SerialName("new")
    var newValue: Int? = null
    @SerialName("old")
    var oldValue: Int? = null

    fun withNewValue(value: Int?): ChangeMedPowerOffTimerDto {
        this.newValue = value
        return this
    }

    fun withOldValue(value: Int?): ChangeMedPowerOffTimerDto {
        this.oldValue = value
        return this
    }

    fun withPreviousMode(value: Int): ChangeMedPowerOffTimerDto {
        this.previousMode = value
        return this
    }
}
