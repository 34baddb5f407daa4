/*
 * Serializable payload holding a new and an old temperature plus an eco flag, filled through
 * chained setters that change this instance and return it.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ChangeMedTemperatureDto {
    @SerialName("eco")
    var ecoActive: Boolean = false

    /**
     * Both values are nullable, so an unset side stays null.
     */
    @SerialName("new")
    var newValue: Double? = null

    @SerialName("old")
    var oldValue: Double? = null

    fun withNewValue(value: Double?): ChangeMedTemperatureDto {
        this.newValue = value
        return this
    }

    fun withOldValue(value: Double?): ChangeMedTemperatureDto {
        this.oldValue = value
        return this
    }

    fun withEcoActive(value: Boolean): ChangeMedTemperatureDto {
        this.ecoActive = value
        return this
    }
}
