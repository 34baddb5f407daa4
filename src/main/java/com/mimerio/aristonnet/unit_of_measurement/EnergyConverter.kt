/*
 * Converts values between gas energy units by following the arcs of a unit graph. Both public
 * methods normalize units first, so units that normalize to the same value always count as
 * convertible. convert relies on canConvert, which applies a genre rule before asking PathHelper
 * for a path, and caches the function built from that path for each normalized pair.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.graphs.Arc
import com.mimerio.aristonnet.helpers.PathHelper
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverter

class EnergyConverter(
    gasGenre: eGasGenre,
    arcs: List<Arc<eGasEnergyUnit, Double>>
) : IEnergyConverter {

    private val mArcs = arcs.toTypedArray()
    private val mFuncMap: MutableMap<Pair<eGasEnergyUnit, eGasEnergyUnit>, (Double) -> Double> =
        mutableMapOf()

    private var mGasGenre: eGasGenre = gasGenre

    override fun convert(
        fromUnit: eGasEnergyUnit,
        toUnit: eGasEnergyUnit,
        sourceValue: Double,
    ): Double {
        val normalizedFrom = GasEnergyUnitHelper.normalize(fromUnit)
        val normalizedTo = GasEnergyUnitHelper.normalize(toUnit)

        if (normalizedFrom == normalizedTo) return sourceValue
        // A pair with no path, or Propane paired with Smc, returns the input unchanged instead of
        // failing.
        if (!canConvert(normalizedFrom, normalizedTo)) return sourceValue

        // Conversion functions are built once per unit pair and cached
        return lock(mFuncMap) {
            // The key holds normalized units, so units that normalize alike share one cached
            // function, built only on the first request.
            mFuncMap.getOrPut(Pair(normalizedFrom, normalizedTo)) {
                PathHelper.getFunc(
                    mArcs.toList(),
                    normalizedFrom,
                    normalizedTo
                )
            }(sourceValue)
        }
    }

    override fun canConvert(fromUnit: eGasEnergyUnit, toUnit: eGasEnergyUnit): Boolean {
        val normalizedFrom = GasEnergyUnitHelper.normalize(fromUnit)
        val normalizedTo = GasEnergyUnitHelper.normalize(toUnit)

        if (normalizedFrom == normalizedTo) return true

        //Propane can not be converted from or to Smc
        if(mGasGenre == eGasGenre.Propane && (normalizedFrom == eGasEnergyUnit.Smc || normalizedTo == eGasEnergyUnit.Smc)) {
            return false
        }

        return PathHelper.pathExists(mArcs.toList(), normalizedFrom, normalizedTo)
    }

    override val gasGenre: eGasGenre
        get() = mGasGenre
}
