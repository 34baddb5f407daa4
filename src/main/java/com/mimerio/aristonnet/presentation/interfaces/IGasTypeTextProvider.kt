/*
 * Supplies display text for gas types and gas energy units. The unit argument may be null.
 */
package com.mimerio.aristonnet.presentation.interfaces

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType

interface IGasTypeTextProvider {
    fun textFor(gasType: eGasType): String
    fun gasEnergyUnit(unit: eGasEnergyUnit?):String

}
