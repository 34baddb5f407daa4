package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eChartPeriod
import com.mimerio.aristonnet.data.local.models.eChartSeries
import com.mimerio.aristonnet.data.local.models.eEnergyUsage
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.unit_of_measurement.eGasGenre

/**
 * Extension to get the numeric value of values convertible to double.
 */
fun Any.toDouble(): Double {
    // Float, Long and Int are widened explicitly; any other receiver, such as a String, is cast to
    // Double and throws ClassCastException.
    return when (this)
    {   is Float -> this.toDouble()
        is Long -> this.toDouble()
        is Int -> this.toDouble()
        is Double -> this
        else -> this as Double
    }
}

/**
 * Check if the enum value has the specified bit flag(s) set.
 * @param enumValue The enum value.
 * @param bits The bit flag(s) to check.
 * @return True if all specified bits are set.
 */

@Suppress("UNCHECKED_CAST")
fun <T : EnumWithValue> hasBitSet(enumValue: T, bits: T): Boolean {
    // T is bounded only by EnumWithValue, so a non-enum implementer can reach this point; it is
    // rejected with IllegalArgumentException.
    if (enumValue !is Enum<*> || bits !is Enum<*>) {
        throw IllegalArgumentException("Both enumValue and bits must be enum types")
    }

    // value is declared Any?, so a non-Int value throws ClassCastException here. Example: value
    // 0b0110 with bits 0b0010 gives 0b0010, equal to bits, so true; bits 0b1010 gives 0b0010, so
    // false. Bits 0 always gives true.
    val leftInt = enumValue.value as Int
    val rightInt = bits.value as Int
    return if (leftInt>=0 && rightInt>=0) {
        (leftInt and rightInt) == rightInt
    } else {
        (leftInt and rightInt) == rightInt
    }
}

/**
 * Check if the enum value is of a predefined type.
 * @param value the enum value
 * @return true if the value is of type [T]
 */
inline fun <reified T : Enum<T>> isEnumValid(value: Enum<*>): Boolean {
    // T is reified, so the check runs against the concrete enum class at the call site.
    return value is T
}

/**
 * Converts the specified dynamic enum to real eEnergyUsage enum.
 */
fun mapSequenceKindToEnergyUsage(name: String): eEnergyUsage {
    // The kind name "Cool" is mapped to Cooling explicitly rather than by name.
    return if (name == "Cool") {
        eEnergyUsage.Cooling
    } else {
        // valueOf matches the exact, case-sensitive constant name; an unknown name is logged and
        // yields Invalid instead of throwing.
        try {
            eEnergyUsage.valueOf(name)
        } catch (e: Exception) {
            LoggerUtils.warning("EnumHelper","Exception in mapSequenceKindToEnergyUsage: ${e.message}")
            eEnergyUsage.Invalid
        }
    }
}

/**
 * Each chart period maps to a rolling window: Day to 24 hours, Month to 30 days, Year to 12
 * months. The when is exhaustive, so a new period fails compilation until mapped.
 */
fun eChartPeriod.mapChartSequence(): eSequencePeriod {
    return when (this) {
        eChartPeriod.Day -> eSequencePeriod.Last24Hours
        eChartPeriod.Year -> eSequencePeriod.Last12Months
        eChartPeriod.Month -> eSequencePeriod.Last30Days
    }
}

/**
 * Source-specific kinds fold into their parent Ch, Dhw or Cool series; the other kinds keep a
 * series of their own. A new kind must be added here to compile.
 */
fun eSequenceKind.mapSeqChart(): eChartSeries {
    return when (this) {
        eSequenceKind.Ch -> eChartSeries.Ch
        eSequenceKind.RoomTemp -> eChartSeries.RoomTemp
        eSequenceKind.Dhw -> eChartSeries.Dhw
        eSequenceKind.Cool -> eChartSeries.Cool
        eSequenceKind.Solar -> eChartSeries.Solar
        eSequenceKind.ChHeatingPumpElec -> eChartSeries.Ch
        eSequenceKind.ChResistorElec -> eChartSeries.Ch
        eSequenceKind.ChBoilerGas -> eChartSeries.Ch
        eSequenceKind.DhwHeatingPumpElec -> eChartSeries.Dhw
        eSequenceKind.DhwResistorElec -> eChartSeries.Dhw
        eSequenceKind.DhwBoilerGas -> eChartSeries.Dhw
        eSequenceKind.ChVmcElec -> eChartSeries.Ch
        eSequenceKind.CoolVmcElec -> eChartSeries.Cool
        eSequenceKind.ChBoilerElec -> eChartSeries.Ch
        eSequenceKind.DhwBoilerElec -> eChartSeries.Dhw
        eSequenceKind.ChHpGas -> eChartSeries.Ch
        eSequenceKind.DhwHpGas -> eChartSeries.Dhw
        eSequenceKind.ChHpResAggr -> eChartSeries.Ch
        eSequenceKind.DhwHpResAggr -> eChartSeries.Dhw
        eSequenceKind.HemSelfConsumption -> eChartSeries.HemSelfConsumption
        eSequenceKind.HemSelfConsumptionFromNet -> eChartSeries.HemSelfConsumptionFromNet
        eSequenceKind.HemPeakManagementLowPowerMode -> eChartSeries.HemPeakManagementLowPowerMode
        eSequenceKind.HemPeakManagementShutdowns -> eChartSeries.HemPeakManagementShutdowns
        eSequenceKind.ChGahpBoilerAggr -> eChartSeries.Ch
        eSequenceKind.DhwGahpBoilerAggr -> eChartSeries.Dhw
        eSequenceKind.StandbyElec -> eChartSeries.StandbyElec
        eSequenceKind.Invalid -> eChartSeries.Invalid

    }
}

/**
 * One-to-one mapping by constant name.
 */
fun eGasType.mapGasType(): com.mimerio.aristonnet.unit_of_measurement.eGasGenre {
    return when (this) {
        eGasType.NaturalGas -> eGasGenre.NaturalGas
        eGasType.Gpl -> eGasGenre.Gpl
        eGasType.AirPropaned -> eGasGenre.AirPropaned
        eGasType.Gpo -> eGasGenre.Gpo
        eGasType.Propane -> eGasGenre.Propane
    }
}

/**
 * This extension masks the new Enum.valueOf(this) to search in the 'value' for that matches the passed one, instead of [name].
 * The enum must implement the [EnumWithValue] interface.
 *
 * @param T The enum type to be converted.
 * @return The enum value that matches the passed volue.
 * @throws [NoSuchElementException] if not valid value passed.
 */

inline fun <reified T : Enum<T>> Any.toEnumValue(): T = enumValues<T>().first {
    (it as EnumWithValue).value == this
}

/**
 * This extension masks the new Enum.valueOf(this) to search in the 'value' for that matches the passed one, instead of [name].
 * The enum must implement the [EnumWithValue] interface.
 *
 * @param T The enum type to be converted.
 * @return The enum value that matches the passed volue, or null if not found.
 */

inline fun <reified T : Enum<T>> Any.toEnumValueNullable(): T? = enumValues<T>().firstOrNull {
    (it as EnumWithValue).value == this
}

/**
 * This extension searches the enum value whose ordinal matches the passed one.
 *
 * @param T The enum type to be converted.
 * @return The enum value that matches the passed volue.
 * @throws [NoSuchElementException] if not valid value passed.
 */

inline fun <reified T : Enum<T>> Int.toEnumWithoutValue(): T = enumValues<T>().first {
    // Matches by declaration position: 2 gives the third declared constant, so reordering
    // constants changes the result.
    it.ordinal == this
}

/**
 * This extension searches the enum value whose ordinal matches the passed one.
 *
 * @param T The enum type to be converted.
 * @return The enum value that matches the passed volue.
 * @throws [NoSuchElementException] if not valid value passed.
 */

inline fun <reified T : Enum<T>> Byte.toEnumWithoutValue(): T =
    enumValues<T>().first {
        // toByte keeps only the low 8 bits, so ordinal 256 compares as 0.
        it.ordinal.toByte() == this
    }

/**
 * This extension searches the enum value whose ordinal, as a byte, matches the passed one.
 *
 * @param T The enum type to be converted.
 * @return The enum value that matches the passed volue, or null if not found.
 */

inline fun <reified T : Enum<T>> Any.toEnumWithoutValueNullable(): T? = enumValues<T>().firstOrNull {
    // Only a Byte receiver can match, because equals is type-sensitive: an Int 2 is not equal to
    // the Byte 2 and yields null.
    it.ordinal.toByte() == this
}

/**
 * This extension searches the enum value whose [name] matches the string form of the passed one.
 *
 * @param T The enum type to be converted.
 * @return The enum value that matches the passed volue.
 * @throws [NoSuchElementException] if not valid value passed.
 */

inline fun <reified T : Enum<T>> Any.toEnumWithoutValue(): T = enumValues<T>().first {
    // Any receiver is compared through toString, case-sensitively, so "ch" does not match Ch.
    it.name == this.toString()
}
