package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eDataItemSemantic
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.domain.models.DataItemIdentifier
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList

object DataItemHelper {

    /**
     * A null item yields the zero-width range 0.0..0.0 rather than null, so callers can always
     * read bounds.
     */
    fun DataItem?.range(): Range<Double> {
        return if (this == null) Range(0.0, 0.0) else Range(this.min, this.max)
    }

    /**
     * Only compares the value with 0.0 and ignores the error, invalid and hidden flags, unlike
     * toBoolean. An errored item holding 1.0 is therefore truthy here, while toBoolean returns
     * null for it.
     */
    fun DataItem?.isTruthy(): Boolean {
        return if (this == null) false else this.value != 0.0
    }

    /**
     * Reified so enumValues can be resolved for TEnum at the call site. It returns an empty
     * OptionVariable for a flagged item or one with no kind, and throws for any other non-Enum
     * kind.
     */
    inline fun <reified TEnum> DataItem.toOptionVariable(): OptionVariable<TEnum>
            where TEnum : Enum<TEnum>, TEnum : Comparable<TEnum> {

        // This check comes before the require below, so a flagged or kind-less item of any kind
        // returns empty instead of throwing.
        if (this.isError || this.isInvalid || this.isHidden || this.kind == null) {
            return OptionVariable()
        }

        // require throws IllegalArgumentException, so a Numeric or Boolean item passed here fails
        // loudly rather than being read as an option.
        require(this.kind == eDataItemKindDto.Enum) { "Expected Enum kind" }

        // Constants are in declaration order, so when two constants map to the same stored number,
        // firstOrNull picks the earlier one.
        val enumValues = enumValues<TEnum>()
        // The stored double is truncated and matched as toDataItem stores it: an EnumWithValue
        // constant by its own numeric value, any other constant by its ordinal. For example, 2.0
        // or 2.9 selects the constant stored as 2. A number that matches no constant gives an
        // empty OptionVariable.
        val constantFor = { stored: Int ->
            enumValues.firstOrNull { ((it as? EnumWithValue)?.value?.toDouble()?.toInt() ?: it.ordinal) == stored }
        }
        // Double.toInt truncates toward zero, so -1.7 becomes -1 and matches the constant stored
        // as -1.
        val selected = constantFor(this.value.toInt())

        // When the value matches no constant, the options list is discarded along with it.
        return selected?.let {
            // Options that match no constant are dropped, so the option list can be shorter than
            // the stored one.
            val options = this.options.mapNotNull { idx ->
                constantFor(idx.toInt())
            }

            OptionVariable(it, options)
        } ?: OptionVariable()
    }


    /**
     * Returns null when the variable has no value or isDefined reports false. Otherwise it builds
     * an Enum item whose value, options and optionTexts are all derived from the constants.
     */
    fun <T> OptionVariable<T>.toDataItem(): DataItem?
            where T : Enum<T>, T : Comparable<T> {

        val value = this.value
        return if (value == null || !this.isDefined()) {
            null
        } else {
            DataItem().apply {
                kind = eDataItemKindDto.Enum
                // An EnumWithValue constant is stored by its own number widened to Double, so a
                // Float 3.5 becomes 3.5. Any other constant is stored by its ordinal, so the third
                // declared constant becomes 2.0.
                this@apply.value = when (value) {
                    is EnumWithValue -> when (val raw = value.value) {
                        is Float -> raw.toDouble()
                        is Long -> raw.toDouble()
                        is Int -> raw.toDouble()
                        is Double -> raw
                        else -> raw as Double
                    }
                    else -> value.ordinal.toDouble()
                }
                // Options are stored as Ints, so an EnumWithValue number is truncated here: 3.5 is
                // listed as 3 while the value above stays 3.5. toOptionVariable truncates both
                // sides, so they still match. A null allowedOptions gives an empty list.
                options = this@toDataItem.allowedOptions?.map { T ->
                    when (T) {
                        is EnumWithValue -> when (val raw = T.value) {
                            is Float -> raw.toDouble()
                            is Long -> raw.toDouble()
                            is Int -> raw.toDouble()
                            is Double -> raw
                            else -> raw as Double
                        }.toInt()
                        // same as option index if there's no explicit option value, but convert to int
                        else -> T.ordinal.toInt()
                    }
                }?.toRealmList() ?: realmListOf()
                // Mapped from the same allowedOptions in the same order as options, so
                // optionTexts[i] labels options[i]. A null allowedOptions again gives an empty
                // list.
                optionTexts = this@toDataItem.allowedOptions?.map { it.toString() }?.toRealmList() ?: realmListOf()
            }

        }
    }

    /**
     * Returns null for a null receiver or when NumericVariableHelper.isDefined rejects it.
     * decimals is not part of NumericVariable and is supplied by the caller, defaulting to 0.
     */
    fun NumericVariable?.toDataItem(decimals: Int = 0): DataItem? {
        return if (this == null || !NumericVariableHelper.isDefined(this)) null else DataItem().apply {
            kind = eDataItemKindDto.Numeric
            this.value = this@toDataItem.value
            this.min = this@toDataItem.min
            this.max = this@toDataItem.max
            this.step = this@toDataItem.step
            this.decimals = decimals
        }
    }

    /**
     * The range is fixed at 10.0..30.0 in steps of 0.5, whatever the Deroga holds.
     */
    fun Deroga?.toDataItem(decimals: Int = 0): DataItem? {
        return if (this == null) null else DataItem().apply {
            kind = eDataItemKindDto.Numeric
            // When disabled, the temperature is replaced by 0.0 and expiresOn below is left at
            // DataItem's default, so a disabled Deroga carries no expiry.
            value = if (this@toDataItem.enabled) this@toDataItem.temperature else 0.0
            min = 10.0
            max = 30.0
            step = 0.5
            this.decimals = 1
            if (this@toDataItem.enabled)
                expiresOn = this@toDataItem.expiresOn
        }
    }

    /**
     * true is stored as 1.0 and false as 0.0, with options 0 and 1. No optionTexts are set.
     */
    fun Boolean.toBooleanDataItem(): DataItem {
        return DataItem().apply {
            kind = eDataItemKindDto.Boolean
            value = if (this@toBooleanDataItem) 1.0 else 0.0
            options = realmListOf(0, 1)
        }
    }

    /**
     * Inside the safe call the receiver is a non-null Double, so this resolves to the non-null
     * overload below rather than recursing. A null receiver stays null.
     */
    fun Double?.toReadOnlyDataItem(decimals: Int = 0): DataItem? {
        return this?.toReadOnlyDataItem(decimals)
    }

    /**
     * The bounds span the full Int range as doubles and step is 0.0, so the value is never clamped
     * or stepped, and isReadOnly marks it as display-only.
     */
    fun Double.toReadOnlyDataItem(decimals: Int = 0): DataItem {
        return DataItem().apply {
            kind = eDataItemKindDto.Numeric
            value = this@toReadOnlyDataItem
            min = Int.MIN_VALUE.toDouble()
            max = Int.MAX_VALUE.toDouble()
            step = 0.0
            this.decimals = decimals
            isReadOnly = true
        }
    }

    /**
     * apply on the nullable receiver mutates and returns the same instance, so it chains after a
     * toDataItem call. A null item passes through as null with nothing set.
     */
    fun DataItem?.withKey(gatewayId: String, zone: Int, itemId: eDataItemId): DataItem? {
        return apply {
            this?.gatewayId = gatewayId
            this?.zone = zone
            this?.itemId = itemId
        }
    }

    /**
     * Same in-place pattern as withKey: it returns the receiver itself, and null stays null.
     */
    fun DataItem?.withReadOnly(isReadOnly: Boolean): DataItem? {
        return apply {
            this?.isReadOnly = isReadOnly
        }
    }

    /**
     * A null or flagged item gives a default NumericVariable(). decimals is not carried over, so a
     * round trip through toDataItem needs it passed again.
     */
    fun DataItem?.toNumericVariable(): NumericVariable {
        return if (this == null || this.isError || this.isInvalid || this.isHidden) NumericVariable() else
            NumericVariable(
                step = this.step,
                min = this.min,
                max = this.max,
                value = this.value
            )
    }

    /**
     * Returns null for a null or flagged item. The zero test uses IEEE comparison, so a stored
     * -0.0 also matches and is returned as the literal 0.0, normalising negative zero.
     */
    fun DataItem?.toDouble(): Double? {
        return if (this == null || this.isError || this.isInvalid || this.isHidden) null else
            if (this.value.toDouble() == 0.0) 0.0 else this.value
    }

    /**
     * Unlike isTruthy, a null or flagged item gives null rather than false. Otherwise any nonzero
     * value, such as 0.5 or -1.0, is true.
     */
    fun DataItem?.toBoolean(): Boolean? {
        return if (this == null || this.isError || this.isInvalid || this.isHidden) null else
            this.value != 0.0
    }

    /**
     * Only these three ids return false. Every other id, including any added later, falls to else
     * and returns true.
     */
    fun eDataItemId.isBoundToMenuItem(): Boolean = when (this) {
        eDataItemId.Holiday,
        eDataItemId.ZoneDeroga,
        eDataItemId.ZoneFireplace,
            -> false

        else -> true
    }

    /**
     * Plant-wide ids are keyed with zone 0.
     */
    fun eDataItemId.plant(): DataItemIdentifier = DataItemIdentifier(this, 0)
    fun eDataItemId.zone(zone: Int): DataItemIdentifier = DataItemIdentifier(this, zone)


    /**
     * The when has no else branch, so it must list every eDataItemId constant. Adding a constant
     * stops compilation until it is placed in one group here and in semantic below.
     */
    fun eDataItemId.hasZone(): Boolean = when (this) {
        eDataItemId.PlantMode,
        eDataItemId.OutsideTemp,
        eDataItemId.Weather,
        eDataItemId.AutomaticThermoregulation,
        eDataItemId.Holiday,
        eDataItemId.DhwTemp,
        eDataItemId.DhwTimeProgComfortTemp,
        eDataItemId.DhwTimeProgEconomyTemp,
        eDataItemId.DhwStorageTemperature,
        eDataItemId.DhwMode,
        eDataItemId.IsDhwBoost,
        eDataItemId.IsQuite,
        eDataItemId.HybridTankChargeMode,
        eDataItemId.HybridMode,
        eDataItemId.AntilegionellaOnOff,
        eDataItemId.AntilegionellaTemp,
        eDataItemId.AntilegionellaFreq,
        eDataItemId.VmcState,
        eDataItemId.VmcBoostMode,
        eDataItemId.VmcImmediateBoost,
        eDataItemId.VmcCovSetpoint,
        eDataItemId.VmcHumiditySetpoint,
        eDataItemId.IsFlameOn,
        eDataItemId.IsResistorOn,
        eDataItemId.IsHeatingPumpOn,
        eDataItemId.HeatingCircuitPressure,
        eDataItemId.ChFlowTemp,
        eDataItemId.ChFlowSetpointTemp,
        eDataItemId.SlpMeasuredDhwTemp,
        eDataItemId.SlpDesiredDhwTemp,
        eDataItemId.SlpDhwComfortTemp,
        eDataItemId.SlpDhwEconomyTemp,
        eDataItemId.SlpDhwGreenTemp,
        eDataItemId.SlpHcHpSupported,
        eDataItemId.SlpDhwProgOrManual,
        eDataItemId.SlpDhwOperMode,
        eDataItemId.SlpTemporaryBoostOnOff,
        eDataItemId.SlpAntilegionellaOnOff,
        eDataItemId.SlpDhwTempMax,
        eDataItemId.SlpDhwTempMin,
        eDataItemId.SlpPreheatingOnOff,
        eDataItemId.BufferControlMode,
        eDataItemId.BufferTimeProgComfortCoolingTemp,
        eDataItemId.BufferTimeProgComfortHeatingTemp,
        eDataItemId.BufferTimeProgEconomyCoolingTemp,
        eDataItemId.BufferTimeProgEconomyHeatingTemp,
        eDataItemId.ZeroColdWaterSettings,
        eDataItemId.GasCostHybrid,
        eDataItemId.ElectricityCostHybrid,
        eDataItemId.SavingEcologyLogic,
        eDataItemId.GasUnitHybrid,
        eDataItemId.GasTypeHybrid,
        eDataItemId.CostCurrencyHybrid,
        eDataItemId.Em30QuietOptions,
        eDataItemId.QuietModeStart,
        eDataItemId.QuietModeEnd,
        eDataItemId.GswhOpMode,
        eDataItemId.GswhComfortFunc,
        eDataItemId.GswhOnOffButton,
        eDataItemId.GswhTcomfort,
        eDataItemId.GswhTreduced,
        eDataItemId.GswhStatus,
        eDataItemId.GswhLegionellaActivation,
        eDataItemId.Invalid,
            -> false

        // These ids are scoped to a zone. ZoneDeroga and ZoneFireplace appear here even though
        // isBoundToMenuItem returns false for them.
        eDataItemId.ZoneName,
        eDataItemId.PreHeatingOnOff,
        eDataItemId.PreHeatingRunning,
        eDataItemId.HeatingFlowTemp,
        eDataItemId.CoolingFlowTemp,
        eDataItemId.HeatingFlowOffset,
        eDataItemId.CoolingFlowOffset,
        eDataItemId.ZoneMeasuredTemp,
        eDataItemId.ZoneComfortTemp,
        eDataItemId.ZoneComfortCoolingTemp,
        eDataItemId.ZoneEconomyTemp,
        eDataItemId.ZoneEconomyCoolingTemp,
        eDataItemId.ZoneAntiFreezeTemp,
        eDataItemId.ZoneMode,
        eDataItemId.ZoneDeroga,
        eDataItemId.ZoneFireplace,
        eDataItemId.ZoneDesiredTemp,
        eDataItemId.ZoneHeatRequest,
        eDataItemId.IsZonePilotOn,
        eDataItemId.VirtTempSetpointHeat,
        eDataItemId.VirtTempSetpointCool,
        eDataItemId.VirtComfortTemp,
        eDataItemId.VirtReducedTemp,
        eDataItemId.VirtTempOffsetHeat,
        eDataItemId.VirtTempOffsetCool,
            -> true
    }

    /**
     * This is also exhaustive without else, so each id must belong to exactly one semantic group.
     */
    fun eDataItemId.semantic(): eDataItemSemantic = when (this) {

        eDataItemId.AntilegionellaOnOff,
        eDataItemId.AntilegionellaFreq,
        eDataItemId.AntilegionellaTemp,
        eDataItemId.AutomaticThermoregulation,
        eDataItemId.BufferControlMode,
        eDataItemId.PreHeatingOnOff,
        eDataItemId.PreHeatingRunning,
        eDataItemId.DhwMode,
        eDataItemId.Em30QuietOptions,
        eDataItemId.GswhLegionellaActivation,
        eDataItemId.IsDhwBoost,
        eDataItemId.HybridMode,
        eDataItemId.HybridTankChargeMode,
        eDataItemId.IsQuite,
        eDataItemId.QuietModeEnd,
        eDataItemId.QuietModeStart,
        eDataItemId.SlpAntilegionellaOnOff,
        eDataItemId.SlpDhwOperMode,
        eDataItemId.SlpDhwProgOrManual,
        eDataItemId.SlpDhwTempMax,
        eDataItemId.SlpDhwTempMin,
        eDataItemId.SlpHcHpSupported,
        eDataItemId.SlpPreheatingOnOff,
        eDataItemId.SlpTemporaryBoostOnOff,
        eDataItemId.VmcBoostMode,
        eDataItemId.VmcCovSetpoint,
        eDataItemId.VmcImmediateBoost,
        eDataItemId.VmcHumiditySetpoint,
        eDataItemId.ZoneName,
        eDataItemId.ZoneAntiFreezeTemp,
            -> eDataItemSemantic.Setting

        eDataItemId.BufferTimeProgComfortCoolingTemp,
        eDataItemId.BufferTimeProgComfortHeatingTemp,
        eDataItemId.BufferTimeProgEconomyCoolingTemp,
        eDataItemId.BufferTimeProgEconomyHeatingTemp,
        eDataItemId.DhwTemp,
        eDataItemId.DhwTimeProgComfortTemp,
        eDataItemId.DhwTimeProgEconomyTemp,
        eDataItemId.GswhComfortFunc,
        eDataItemId.GswhOnOffButton,
        eDataItemId.GswhOpMode,
        eDataItemId.GswhStatus,
        eDataItemId.GswhTcomfort,
        eDataItemId.GswhTreduced,
        eDataItemId.CoolingFlowTemp,
        eDataItemId.HeatingFlowTemp,
        eDataItemId.HeatingFlowOffset,
        eDataItemId.CoolingFlowOffset,
        eDataItemId.ZeroColdWaterSettings,
        eDataItemId.IsZonePilotOn,
        eDataItemId.ZoneFireplace,
        eDataItemId.Holiday,
        eDataItemId.PlantMode,
        eDataItemId.SlpDesiredDhwTemp,
        eDataItemId.SlpDhwComfortTemp,
        eDataItemId.SlpDhwEconomyTemp,
        eDataItemId.SlpDhwGreenTemp,
        eDataItemId.ZoneComfortCoolingTemp,
        eDataItemId.ZoneComfortTemp,
        eDataItemId.ZoneDeroga,
        eDataItemId.ZoneEconomyCoolingTemp,
        eDataItemId.ZoneEconomyTemp,
        eDataItemId.ZoneMode,
        eDataItemId.ZoneDesiredTemp,
        eDataItemId.VirtTempSetpointHeat,
        eDataItemId.VirtTempSetpointCool,
        eDataItemId.VirtComfortTemp,
        eDataItemId.VirtReducedTemp,
        eDataItemId.VirtTempOffsetHeat,
        eDataItemId.VirtTempOffsetCool,
            -> eDataItemSemantic.Setpoint

        eDataItemId.ChFlowSetpointTemp,
        eDataItemId.ChFlowTemp,
        eDataItemId.ElectricityCostHybrid,
        eDataItemId.GasCostHybrid,
        eDataItemId.GasTypeHybrid,
        eDataItemId.GasUnitHybrid,
        eDataItemId.CostCurrencyHybrid,
        eDataItemId.HeatingCircuitPressure,
        eDataItemId.IsFlameOn,
        eDataItemId.IsHeatingPumpOn,
        eDataItemId.IsResistorOn,
        eDataItemId.SavingEcologyLogic,
        eDataItemId.VmcState,
            -> eDataItemSemantic.SecondaryMeasure

        eDataItemId.OutsideTemp,
        eDataItemId.DhwStorageTemperature,
        eDataItemId.Weather,
        eDataItemId.SlpMeasuredDhwTemp,
        eDataItemId.ZoneHeatRequest,
        eDataItemId.ZoneMeasuredTemp,
            -> eDataItemSemantic.SlowChangingMeasure

        eDataItemId.Invalid,
            -> eDataItemSemantic.Invalid
    }

    /**
     * The semantic depends only on itemId, so an item whose key has not been set through withKey
     * is classified by its default itemId.
     */
    fun DataItem.semantic(): eDataItemSemantic {
        return this.itemId.semantic()
    }

    /**
     * Tests the same three flags the readers use to return empty values. It does not check kind or
     * value.
     */
    fun DataItem.fetchedSuccessfully(): Boolean {
        return !this.isError && !this.isInvalid && !this.isHidden
    }

    /**
     * The sequence builder reruns on every iteration, yielding 13 ids in a fixed order, or 9 when
     * excludeReadOnly drops the first four.
     */
    fun slpDataItems(excludeReadOnly: Boolean = false): Iterable<eDataItemId> = sequence {
        if (!excludeReadOnly) {
            yield(eDataItemId.SlpMeasuredDhwTemp)
            yield(eDataItemId.SlpDesiredDhwTemp)
            yield(eDataItemId.SlpHcHpSupported)
            yield(eDataItemId.SlpDhwGreenTemp)
        }
        yield(eDataItemId.SlpDhwComfortTemp)
        yield(eDataItemId.SlpDhwEconomyTemp)
        yield(eDataItemId.SlpDhwOperMode)
        yield(eDataItemId.SlpTemporaryBoostOnOff)
        yield(eDataItemId.SlpAntilegionellaOnOff)
        yield(eDataItemId.SlpDhwTempMax)
        yield(eDataItemId.SlpDhwTempMin)
        yield(eDataItemId.SlpPreheatingOnOff)
        yield(eDataItemId.SlpDhwProgOrManual)
    }.asIterable()

    /**
     * Any out-of-range index, such as -1 or size, gives null instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    fun <T : Enum<T>> Array<T>.getOrNull(index: Int): T? =
        if (index >= 0 && index < this.size) this[index] else null

    // Plain forms of the members above, as callers write them: DataItemHelper.plant(itemId).
    @JvmName("plantOf") fun plant(itemId: eDataItemId): DataItemIdentifier = itemId.plant()
    @JvmName("zoneOf") fun zone(itemId: eDataItemId, zone: Int): DataItemIdentifier = itemId.zone(zone)
    @JvmName("hasZoneOf") fun hasZone(itemId: eDataItemId): Boolean = itemId.hasZone()
    @JvmName("semanticOf") fun semantic(itemId: eDataItemId): eDataItemSemantic = itemId.semantic()
    @JvmName("semanticOf") fun semantic(item: DataItem): eDataItemSemantic = item.semantic()
    @JvmName("rangeOf") fun range(item: DataItem?): Range<Double> = item.range()
    @JvmName("isTruthyOf") fun isTruthy(item: DataItem?): Boolean = item.isTruthy()
    @JvmName("toBooleanOf") fun toBoolean(item: DataItem?): Boolean? = item.toBoolean()
    @JvmName("toDoubleOf") fun toDouble(item: DataItem?): Double? = item.toDouble()
    @JvmName("toNumericVariableOf") fun toNumericVariable(item: DataItem?): NumericVariable = item.toNumericVariable()
    @JvmName("fetchedSuccessfullyOf") fun fetchedSuccessfully(item: DataItem): Boolean = item.fetchedSuccessfully()
    @JvmName("toBooleanDataItemOf") fun toBooleanDataItem(value: Boolean): DataItem = value.toBooleanDataItem()
    @JvmName("toDataItemOf") fun <T> toDataItem(value: OptionVariable<T>): DataItem? where T : Enum<T>, T : Comparable<T> = value.toDataItem()

    /**
     * The enum option an Enum item holds, as toOptionVariable reads it.
     */
    inline fun <reified TEnum> toEnum(item: DataItem): OptionVariable<TEnum>
            where TEnum : Enum<TEnum>, TEnum : Comparable<TEnum> = item.toOptionVariable()
}
