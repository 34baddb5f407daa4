/*
 * Lists energy kinds without explicit codes, and Undefined comes first, at ordinal 0.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eEnergyKind {
    Undefined,
    Gas,
    Electricity,
    Solar,
    VmcElectricity,
}
