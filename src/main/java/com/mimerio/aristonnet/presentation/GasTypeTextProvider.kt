/*
 * Turns gas types and gas energy units into display text. Gas type names come from a map of string
 * resources rebuilt on each call. Unit names come from a when over the unit, where the GigaJoule
 * case also consults the injected read-only app state.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.presentation.interfaces.IGasTypeTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GasTypeTextProvider(private val context: Context) : IGasTypeTextProvider, KoinComponent {

    /**
     * Resolved by Koin lazily on first access, which only the GigaJoule branch triggers.
     */
    private val appState: IReadOnlyAppState by inject()

    override fun textFor(gasType: eGasType): String {
        val dictionary = mapOf(
            eGasType.NaturalGas to context.getString(R.string.gasType_naturalGas),
            eGasType.Gpl to context.getString(R.string.gasType_gpl),
            eGasType.AirPropaned to context.getString(R.string.gasType_airPropaned),
            eGasType.Gpo to context.getString(R.string.gasType_gpo),
            eGasType.Propane to context.getString(R.string.gasType_propane)
        )
        // Any type without an entry yields a tilde plus the type's toString text rather than an
        // exception.
        return dictionary.getOrElse(gasType) { "~$gasType" }
    }

    override fun gasEnergyUnit(unit: eGasEnergyUnit?): String {
        // A null unit, or any unit not matched here, reaches else and throws
        // IllegalArgumentException with no message, so callers must pass one of the listed units.
        return when (unit) {
            eGasEnergyUnit.kWh -> context.getString(R.string.gasEnergyUnit_kiloWatt)
            eGasEnergyUnit.GigaJoule -> {
                // For Whe products GigaJoule displays the fixed, untranslated text Kg; for any
                // other product it shows the localized gigajoule label.
                if (appState.productType == eProductType.Whe) {
                    "Kg"
                } else {
                    context.getString(R.string.gasEnergyUnit_gigaJoule)
                }
            }
            eGasEnergyUnit.Therm -> context.getString(R.string.gasEnergyUnit_therm)
            eGasEnergyUnit.MegaBtu -> context.getString(R.string.gasEnergyUnit_megaBtu)
            eGasEnergyUnit.Smc -> context.getString(R.string.gasEnergyUnit_smc)
            eGasEnergyUnit.m3 -> context.getString(R.string.gasEnergyUnit_m3)
            eGasEnergyUnit.Liter -> context.getString(R.string.gasEnergyUnit_liter)
            eGasEnergyUnit.Gallons -> context.getString(R.string.gasEnergyUnit_gallons)
            else -> throw IllegalArgumentException()
        }
    }
}
