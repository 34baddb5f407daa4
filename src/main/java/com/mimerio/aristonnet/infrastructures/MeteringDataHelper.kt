/*
 * Rounds, converts and formats energy and currency amounts for display through stateless
 * functions. Energy values share one magnitude-band rule in _roundKwh, which roundGasEnergyUnit
 * applies after converting from kWh with the caller's IEnergyConverter, and toKwhRoundedString
 * follows the same bands as text. Currency values use separate bands split at 9.95, both as
 * numbers and as strings.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.domain.models.format
import com.mimerio.aristonnet.domain.models.eRoundMode
import com.mimerio.aristonnet.helpers.MathEx
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverter

object MeteringDataHelper {
    /**
     * Placeholder that currencyFormatted returns for amounts that are effectively zero or
     * negative.
     */
    private const val kValueNotDefined: String = "--"

    //round utilities
    fun roundKwh(value: Double): Double {
        return _roundKwh(value)
    }

    /**
     * Picks the precision by magnitude: 10 or more gets 0, 1 up to 10 gets 2, 0.1 up to 1 gets 1,
     * and 0.01 up to 0.1 gets 2, so 3.456 is passed with precision 2. Values from 0.001 up to 0.01
     * become 0.01, and anything lower, including negatives, stays 0.0.
     */
    private fun _roundKwh(value: Double): Double {
        var result = 0.0
        if (value >= 10.0) {
            result = MathEx.roundWithPrecision(value, 0, eRoundMode.Nearest)
        }
        if (value < 10.0 && value >= 1.0) {
            result = MathEx.roundWithPrecision(value, 2, eRoundMode.Nearest)
        }
        if (value < 1.0 && value >= 0.1) {
            result = MathEx.roundWithPrecision(value, 1, eRoundMode.Nearest)
        }
        if (value < 0.1 && value >= 0.01) {
            result = MathEx.roundWithPrecision(value, 2, eRoundMode.Nearest)
        }
        if (value < 0.01 && value >= 0.001) {
            result = 0.01
        }
        return result
    }

    fun roundGasEnergyUnit(
        valueInKwh: Double,
        unit: eGasEnergyUnit,
        converter: IEnergyConverter
    ): Double {
        var result: Double = valueInKwh
        // The value is converted into the target unit first, so the bands apply to the converted
        // number. Each listed unit rounds the same way, and any unit not listed would leave result
        // as the unconverted valueInKwh.
        var retVal = converter.convert(eGasEnergyUnit.kWh, unit, valueInKwh)
        when (unit) {
            eGasEnergyUnit.kWh -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }

            eGasEnergyUnit.GigaJoule -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }

            eGasEnergyUnit.Therm -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }

            eGasEnergyUnit.MegaBtu -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }

            eGasEnergyUnit.Smc -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }

            eGasEnergyUnit.m3 -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }

            eGasEnergyUnit.Liter -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }

            eGasEnergyUnit.Gallons -> {
                retVal = _roundKwh(retVal)
                result = retVal
            }
        }
        return result
    }

    // convert value kwh to GasEnergyUnit
    fun kwhToGasEnergyUnit(
        valueInKwh: Double,
        unit: eGasEnergyUnit,
        converter: IEnergyConverter
    ): Double {
        var valueInKwh = valueInKwh
        // Unlike roundGasEnergyUnit, this returns the converted value without rounding.
        valueInKwh = converter.convert(eGasEnergyUnit.kWh, unit, valueInKwh)
        return valueInKwh
    }

    /**
     * Math.rint rounds halves to even, so 0.456 becomes rint(4.56) = 5, which gives "0.5". Values
     * of 10 or more, or below 0.001, reach the else branch, where toInt truncates, so 12.7 gives
     * "12".
     */
    fun toKwhRoundedString(value: Double): String {
        val result: String
        if (value < 10.0 && value >= 1.0) {
            result = (Math.rint(value * 100) / 100).toString()
        } else if (value < 1.0 && value >= 0.1) {
            result = (Math.rint(value * 10) / 10).toString()
        } else if (value < 0.1 && value >= 0.01) {
            result = (Math.rint(value * 100) / 100).toString()
        } else if (value < 0.01 && value >= 0.001) {
            result = "0.01"
        } else {
            //default case, if won't satisfy others cases
            result = value.toInt().toString()
        }
        return result
    }

    fun roundCurrency(value: Double): Double {
        return _roundCurrency(value)
    }

    /**
     * Above 9.95 it passes precision 0, from 0.1 through 9.95 it passes precision 1, and below 0.1
     * it returns 0.0.
     */
    private fun _roundCurrency(value: Double): Double {
        var result = 0.0
        if (value > 9.95) {
            result = MathEx.round(value, 0)
        }
        if (0.1 <= value && value <= 9.95) {
            result = MathEx.round(value, 1)
        }
        return result
    }

    /**
     * Above 9.95 toInt truncates, so 12.9 gives "12". Nonzero values under 0.1, including
     * negatives, keep two decimals, so 0.047 gives rint(4.7) / 100 = 0.05.
     */
    fun toCurrencyRoundedString(value: Double): String {
        val result: String
        if (value > 9.95) {
            result = value.toInt().toString()
        } else if (0.1 <= value && value <= 9.95) {
            result = (Math.rint(value * 10) / 10).toString()
        } else if (value == 0.0) {
            result = "0.0"
        } else {
            result = (Math.rint(value * 100) / 100).toString()
        }
        return result
    }

    fun currencyFormatted(currency: Double): String {
        // Anything under 1e-7, including zero and negatives, shows the placeholder. The value 9.95
        // and amounts between 1e-7 and 0.1 use "%.0f", so 0.05 falls into the zero-decimal branch.
        if (currency < 0.0000001) {
            return kValueNotDefined
        } else if (currency < 9.95 && currency >= 0.1) {
            return format("%.2f", currency)
        } else {
            return format("%.0f", currency)
        }
    }
}
