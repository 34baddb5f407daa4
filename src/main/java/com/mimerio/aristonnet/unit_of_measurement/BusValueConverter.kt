/*
 * Base class for the unit converters. The public to/from methods return Int.MIN_VALUE and
 * Int.MAX_VALUE unchanged and hand every other value to the subclass hooks, so subclasses never
 * see those two values. The companion keeps one shared instance of each converter kind, reached
 * through the getters and properties, plus two helpers that round a value to a multiple of a step.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IBusValueConverter
import kotlin.math.abs
import kotlin.math.pow

abstract class BusValueConverter: IBusValueConverter {

    companion object {
        /**
         * Rounds value to a multiple of step, working on value scaled by 10^decimals. A null
         * incrementHint picks the nearest multiple, true always moves up and false always moves
         * down. Example: value 21.25, step 0.5 and decimals 1 give rem 2.5 and off 0.25; off is
         * not below half (0.25), so the result is 21.5.
         */
        fun approximate(value: Double, step: Double, decimals: Int = 1, incrementHint: Boolean? = null): Double {
            val pow = 10.0.pow(decimals.toDouble())
            val num = value * pow
            val rem = num % (step * pow)
            // A remainder this close to zero counts as already on a step, so value is returned
            // untouched.
            if (abs(rem) < 1 * 10.0.pow(-17)) return value

            var half = step / 2.0
            if (incrementHint != null)
                // With a hint, half becomes 0 or a huge number, so the comparisons below always
                // take the up branch or the down branch.
                half = if (incrementHint == (rem >= 0)) 0.0 else 999999999.0
            val off = (rem / pow)
            return if (off > 0.0) {
                if (off < half)
                    value - off
                else
                    value - off + step
            } else
                if (off > 0.0 - half)
                    value - off
                else
                    value - off - step
        }

        private val msPower: IBusValueConverter = PowerBusValueConverter()
        private val msDistance: IBusValueConverter = DistanceBusValueConverter()
        private val msPressure: IBusValueConverter = PressureBusValueConverter()
        private val msEnergy: IBusValueConverter = EnergyBusValueConverter()
        private val msNull: IBusValueConverter = NullBusValueConverter()
        private val msTemperature: IBusValueConverter = TemperatureBusValueConverter()
        private val msOffset: IBusValueConverter = TempOffsetBusValueConverter()

        fun getPower() : IBusValueConverter {
            return msPower
        }

        fun getDistance() : IBusValueConverter {
            return msDistance
        }

        fun getPressure() : IBusValueConverter {
            return msPressure
        }

        fun getEnergy() : IBusValueConverter {
            return msEnergy
        }

        fun getTemperature() : IBusValueConverter {
            return msTemperature
        }

        fun getTempOffset(): IBusValueConverter {
            return msOffset
        }

        // Property forms, as callers write them: BusValueConverter.temperature.
        @get:JvmName("temperatureValue")
        val temperature: IBusValueConverter get() = msTemperature
        /**
         * Both properties rename their JVM getters because the default names, getTemperature and
         * getTempOffset, would clash with the functions above.
         */
        @get:JvmName("tempOffsetValue")
        val tempOffset: IBusValueConverter get() = msOffset

        fun getNullConv(): IBusValueConverter {
            return msNull
        }

        /**
         * Rounds to the nearest multiple of rawStep, with ties going away from zero because half
         * rounds up for odd steps. With step 5, half is 3, so 7 becomes 5 and 8 becomes 10; with
         * step 4, 6 becomes 8. Negative values are mirrored, so -8 becomes -10, and a rawStep of
         * zero throws ArithmeticException from the remainder.
         */
        fun approximateRawValue(rawValue: Int, rawStep: Int): Int {
            val half = rawStep / 2 + rawStep % 2
            return if (rawValue > 0) {
                val rem = rawValue % rawStep
                if (rem < half)
                    rawValue - rem
                else
                    rawValue + (rawStep - rem)
            } else {
                val rem = -rawValue % rawStep
                (if (rem < half)
                    -rawValue - rem
                else
                    -rawValue + (rawStep - rem)) * -1
            }
        }
    }

    override fun toMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int {
        if (value == Int.MIN_VALUE || value == Int.MAX_VALUE)
            return value

        return _toMeasurementSystem(value, system, approx, step)
    }

    override fun fromMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int {
        if (value == Int.MIN_VALUE || value == Int.MAX_VALUE)
            return value

        return _fromMeasurementSystem(value, system, approx, step)
    }

    /**
     * Subclasses decide how approx and step are used; DistanceBusValueConverter and
     * EnergyBusValueConverter ignore step.
     */
    protected abstract fun _toMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int

    protected abstract fun _fromMeasurementSystem(value: Int, system: eMeasurementSystem, approx: Boolean, step: Int?): Int
}
