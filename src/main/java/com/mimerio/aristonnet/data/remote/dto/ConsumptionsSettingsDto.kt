/*
 * Stores consumption settings as raw integers with typed enum views that convert on every read and
 * write; both costs are optional.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConsumptionsSettingsDto {
    var currency: Int = 0;
    var gasType: Int = 0;
    var gasEnergyUnit: Int = 0;

    /**
     * Serialized under the key elecCost.
     */
    @SerialName("elecCost")
    var electricityCost: Double? = null
    var gasCost: Double? = null

    // Currency and gas type are matched by their enum value, the energy unit by ordinal
    var eCurrency: eCurrencyDto
        get() = eCurrencyDto.values().first { it.value == currency }
        set(value) {
            currency = value.value
        }
    /**
     * Reading a view throws NoSuchElementException when the stored integer matches no constant.
     */
    var eGasType: eGasTypeDto
        get() = eGasTypeDto.values().first { it.value == gasType }
        set(value) {
            gasType = value.value
        }
    /**
     * Reordering the eGasEnergyUnitDto constants changes which unit a stored number reads back as.
     */
    var eGasEnergyUnit: eGasEnergyUnitDto
        get() = eGasEnergyUnitDto.values().first { it.ordinal == gasEnergyUnit }
        set(value) {
            gasEnergyUnit = value.ordinal
        }
};
