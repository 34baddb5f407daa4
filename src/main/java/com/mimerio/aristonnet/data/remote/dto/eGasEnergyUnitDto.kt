/*
 * Serializable enum of units; kotlinx.serialization encodes each entry by its name by default, so
 * renaming an entry changes the data.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
enum class eGasEnergyUnitDto
{
    kWh,
    GigaJoule,
    Therm,
    MegaBtu,
    Smc, // Standard Metro Cubo
    m3,

    Liter,
    Gallons,
}
