/*
 * Helpers that read, bound, rescale or round NumericVariable values, treating a null variable as a
 * no-op or a default. Some helpers return the same instance and others return a clone.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.unit_of_measurement.BusValueConverter
import kotlin.math.abs

object NumericVariableHelper {

    fun isDefined(nv: NumericVariable?): Boolean {
        if (nv == null) return false
        // Counts as undefined only when step, min and max are all within 1e-9 of zero; step 0, min
        // 0, max 5 is still defined.
        return !(abs(nv.step) < 0.000000001 && abs(nv.min) < 0.000000001 && abs(nv.max) < 0.000000001)
    }

    fun range(nv: NumericVariable?): Range<Double> {
        // A null variable falls back to the range 0 to 1.
        if (nv == null) return Range(0.0, 1.0)
        return Range(nv.min, nv.max)
    }

    /**
     * Copies the bounds, then clamps value into them; with the bounds set to 0 and 10, a value of
     * 12 becomes 10.
     */
    fun range(nv: NumericVariable?, range: Range<Double>) {
        nv?.min = range.lowerBound
        nv?.max = range.upperBound

        if (nv == null) return
        if (nv.value < nv.min) nv.value = nv.min
        if (nv.value > nv.max) nv.value = nv.max
    }


    fun approximate(nv: NumericVariable?): NumericVariable? {
        if (nv == null) return null

        var ret = nv
        // Rounds only when step is nonzero; otherwise the same instance is returned, so callers
        // cannot rely on getting a copy.
        if (isDefined(ret) && ret.step != 0.0) {
            ret = ret.clone()
            ret.value = BusValueConverter.approximate(ret.value, ret.step)
            ret.max = BusValueConverter.approximate(ret.max, ret.step)
            ret.min = BusValueConverter.approximate(ret.min, ret.step)
        }
        return ret
    }

    fun approximateIfRequired(nv: NumericVariable?, plant: Plant): NumericVariable? {
        // Values are rounded only for US customary plants; other plants get the input back
        // unchanged.
        return if (plant.measurementSystem == eMeasurementSystem.UsCustomary) {
            approximate(nv)
        } else {
            nv
        }
    }

    fun multiply(nv: NumericVariable?, multiplier: Double): NumericVariable? {
        nv ?: return null
        // Always clones, and scales step as well; value 2 with step 0.5 times 2 gives value 4 and
        // step 1.
        val ret = nv.clone()
        ret.value = nv.value * multiplier
        ret.max = nv.max * multiplier
        ret.min = nv.min * multiplier
        ret.step = nv.step * multiplier
        return ret
    }

}
