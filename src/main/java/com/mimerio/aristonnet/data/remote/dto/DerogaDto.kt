package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A "deroga" setting: a target temperature and an expiry. Serialised as an
 * object with `temp`, `exp` and `enab` (active?).
 */
@Serializable
class DerogaDto() {
    @SerialName("temp") var temperature: Double = 0.0
    @SerialName("exp") var expiresOn: String = ""
    @SerialName("enab") var enabled: Boolean = false

    /**
     * Deserialisation uses the empty primary constructor and the property defaults. This
     * constructor only lets callers set all three fields at once.
     */
    constructor(enabled: Boolean, temperature: Double, expiresOn: String) : this() {
        this.enabled = enabled
        this.temperature = temperature
        this.expiresOn = expiresOn
    }
}
