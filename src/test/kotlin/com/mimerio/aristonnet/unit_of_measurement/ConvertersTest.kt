/*
 * Checks BusValueConverter's temperature and temperature-offset converters between metric and US
 * customary values held in tenths, its snapping of values to a step, and
 * EnergyConverterRepository's per-gas unit conversions, including a pair with no path between
 * them.
 */
package com.mimerio.aristonnet.unit_of_measurement

import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConvertersTest {
    @Test
    fun temperaturesConvertInTenthsAndKeepSentinels() {
        // 20.0 °C is 68.0 °F; bus values are tenths.
        assertEquals(680, BusValueConverter.getTemperature().toMeasurementSystem(200, eMeasurementSystem.UsCustomary, false, null))
        // The reverse: 680 tenths of °F is 68.0 °F, and (68 − 32) × 5/9 = 20.0 °C, which is 200
        // tenths.
        assertEquals(200, BusValueConverter.getTemperature().fromMeasurementSystem(680, eMeasurementSystem.UsCustomary, false, null))
        // With a metric target, 215 comes back unchanged.
        assertEquals(215, BusValueConverter.getTemperature().toMeasurementSystem(215, eMeasurementSystem.Metric, true, null))
        // Int.MAX_VALUE must come back as it is; scaling 2147483647 by 9/5 would not fit in an
        // Int.
        assertEquals(Int.MAX_VALUE, BusValueConverter.getTemperature().toMeasurementSystem(Int.MAX_VALUE, eMeasurementSystem.UsCustomary, false, null))
        // 0x7fff, which is 32767, is likewise kept unchanged by toUsCustomary.
        assertEquals(0x7fff, TemperatureBusValueConverter.toUsCustomary(0x7fff, true))
    }

    @Test
    fun approximationSnapsToTheStep() {
        // 21.3 is 0.2 below 21.5 and 0.3 above 21.0, so it goes up; 21.2 is nearer 21.0, so it
        // goes down.
        assertEquals(21.5, BusValueConverter.approximate(21.3, 0.5), 1e-9)
        assertEquals(21.0, BusValueConverter.approximate(21.2, 0.5), 1e-9)
        // The integer form follows the same rule: 23 is nearer 25, and 22 is nearer 20.
        assertEquals(25, BusValueConverter.approximateRawValue(23, 5))
        assertEquals(20, BusValueConverter.approximateRawValue(22, 5))
    }

    @Test
    fun subZeroRawValueSnapsToTheStepKeepingItsSign() {
        // -2.3 degrees in tenths snaps to -2.5, as 2.3 snaps to 2.5.
        assertEquals(-25, BusValueConverter.approximateRawValue(-23, 5))
    }

    @Test
    fun temperatureOffsetsScaleByNineFifths() {
        // An offset of 10.0 °C is 18.0 °F, with no 32-degree shift; bus values are tenths.
        assertEquals(180, BusValueConverter.getTempOffset().toMeasurementSystem(100, eMeasurementSystem.UsCustomary, false, null))
        // The reverse: 180 × 5/9 = 100, with no 32-degree shift to undo.
        assertEquals(100, BusValueConverter.getTempOffset().fromMeasurementSystem(180, eMeasurementSystem.UsCustomary, false, null))
    }

    @Test
    fun propaneKwhConvertToGallonsThroughLiters() {
        // 6.724 kWh is one liter of propane, 0.264172 gallons.
        val propane = EnergyConverterRepository().forGasGenre(eGasGenre.Propane)
        // 6.724 kWh is one liter, and one liter is 0.264172 gallons, so the result is exactly the
        // gallons in a liter.
        assertEquals(0.264172, propane.convert(eGasEnergyUnit.kWh, eGasEnergyUnit.Gallons, 6.724), 1e-9)
    }

    @Test
    fun energyUnitsConvertAlongTheArcs() {
        val naturalGas = EnergyConverterRepository().forGasGenre(eGasGenre.NaturalGas)
        // 21 kWh giving 2 Smc means this converter uses 10.5 kWh per Smc.
        assertEquals(2.0, naturalGas.convert(eGasEnergyUnit.kWh, eGasEnergyUnit.Smc, 21.0), 1e-9)
        // m3 is handled as Smc, and Smc reaches MegaBtu through kWh.
        assertEquals(21.0, naturalGas.convert(eGasEnergyUnit.m3, eGasEnergyUnit.kWh, 2.0), 1e-9)
        // 2 Smc is 21 kWh, and at 0.0034121 MegaBtu per kWh that is 0.0716541 MegaBtu.
        assertEquals(21.0 * 0.0034121, naturalGas.convert(eGasEnergyUnit.Smc, eGasEnergyUnit.MegaBtu, 2.0), 1e-9)
        assertFalse(naturalGas.canConvert(eGasEnergyUnit.kWh, eGasEnergyUnit.Liter))
        // With no path from kWh to Liter for natural gas, convert returns the input, 5.0,
        // unchanged instead of failing.
        assertEquals(5.0, naturalGas.convert(eGasEnergyUnit.kWh, eGasEnergyUnit.Liter, 5.0), 0.0)

        val propane = EnergyConverterRepository().forGasGenre(eGasGenre.Propane)
        // Which arcs exist depends on the gas: propane reaches liters but not Smc, while natural
        // gas reaches Smc but not liters.
        assertTrue(propane.canConvert(eGasEnergyUnit.kWh, eGasEnergyUnit.Liter))
        assertFalse(propane.canConvert(eGasEnergyUnit.kWh, eGasEnergyUnit.Smc))
    }
}
