/*
 * Decides which data items a plant can be asked for, and resolves its gas, currency and cost
 * settings. The requestable-item functions walk every eDataItemId entry and keep only those whose
 * PlantFeatures flags allow them; the resulting sequences are lazy, so the checks run as the
 * caller iterates. The gas unit, gas type and currency getters follow one order: the hybrid data
 * item for the current gateway when the plant is hybrid with Em30, then stored
 * ConsumptionSettings, then a built default when useDefault is true, then a fixed fallback. The
 * cost getters follow the same order but need only a hybrid plant, and return null when nothing is
 * found.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.IBsbPlantFeatures
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.eCurrency
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eGasEnergyUnit
import com.mimerio.aristonnet.data.local.models.eGasType
import com.mimerio.aristonnet.data.local.models.eHeatingType
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A singleton, so the injected database and appState below are shared by every call, and each
 * lookup reads appState.currentGatewayId afresh at call time.
 */
object PlantFeaturesHelper : KoinComponent {

    /**
     * Koin resolves this on first access, not when the object is created, so a missing binding
     * fails at the first lookup that touches it.
     */
    val database: IRealmDatabase by inject()
    val appState: IReadOnlyAppState by inject()

    /**
     * Yields the same four items in this order for every receiver; no feature flag is consulted.
     */
    fun IBsbPlantFeatures.bsbRequestableItems(): Sequence<eDataItemId> = sequence {
        yield(eDataItemId.IsHeatingPumpOn)
        yield(eDataItemId.IsFlameOn)
        yield(eDataItemId.ChFlowTemp)
        yield(eDataItemId.HeatingCircuitPressure)
    }

    /**
     * Each when branch either hits continue, which drops the id, or falls through to the yield at
     * the end. Any id without its own branch reaches else and is never yielded. Output follows the
     * declaration order of eDataItemId.entries.
     */
    fun PlantFeatures.requestableItems(): Sequence<eDataItemId> = sequence {
        require(this@requestableItems != null) { "PlantFeatures is null" }
        for (id in eDataItemId.entries) {
            when (id) {
                eDataItemId.IsDhwBoost -> {
                    // Kept when the plant is DhwOnly or a heat pump system. Otherwise it is kept
                    // only for an HP cascade whose parsed config exists and reports DHW boost; a
                    // null config drops it.
                    if (this@requestableItems.pacmanType != ePacmanType.DhwOnly && !this@requestableItems.isHpSystem) {
                        if (this@requestableItems.isHpCascadeSystem) {
                            val c = this@requestableItems.hpCascadeConfigAsEnum()
                            if (c == null || !HpCascadeHelper.hasDhwBoost(c)) continue
                        } else {
                            continue
                        }
                    }
                }

                // Because && binds tighter than ||, the second clause covers the first: a null
                // isDhwHidden already makes isDhwHidden != false true. The net rule is to keep the
                // item for DhwOnly plants, or when isDhwHidden == false and isDhwModeChangeable ==
                // true. Example: not DhwOnly, hidden false, changeable null gives changeable !=
                // true, so the item is dropped.
                eDataItemId.DhwMode -> if ((this@requestableItems.isGSWHCommercialAloneOnBus && this@requestableItems.pacmanType != ePacmanType.DhwOnly) && (this@requestableItems.isDhwHidden == null || this@requestableItems.isDhwModeChangeable == null) || (this@requestableItems.pacmanType != ePacmanType.DhwOnly) && (this@requestableItems.isDhwHidden != false || this@requestableItems.isDhwModeChangeable != true)) continue
                // Same precedence as DhwMode. The item is kept for DhwOnly plants, or when
                // isDhwHidden is exactly false; a null or true isDhwHidden drops it otherwise.
                eDataItemId.DhwTemp -> if ((this@requestableItems.isGSWHCommercialAloneOnBus && this@requestableItems.pacmanType != ePacmanType.DhwOnly) && this@requestableItems.isDhwHidden == null || (this@requestableItems.pacmanType != ePacmanType.DhwOnly) && this@requestableItems.isDhwHidden != false) continue
                eDataItemId.AutomaticThermoregulation -> if (this@requestableItems.isGSWHCommercialAloneOnBus && !this@requestableItems.hasAutomaticThermoregulation) continue
                // Dropped only when all four conditions hold at once. For example, a commercial
                // boiler alone keeps both time-program temperatures.
                eDataItemId.DhwTimeProgComfortTemp, eDataItemId.DhwTimeProgEconomyTemp -> if (this@requestableItems.isGSWHCommercialAloneOnBus && this@requestableItems.pacmanType != ePacmanType.DhwOnly && this@requestableItems.isDhwProgSupported != true && !this@requestableItems.hasCommercialBoiler) continue
                eDataItemId.Weather -> if (this@requestableItems.isGSWHCommercialAloneOnBus && this@requestableItems.weatherProvider == eWeatherProvider.None) continue
                eDataItemId.DhwStorageTemperature -> {
                    // Mirrors the DhwTimeProg test, with a second chance for HP cascades: a
                    // cascade keeps the item only if its config parses and HpCascadeHelper says it
                    // has a storage temperature.
                    if (this@requestableItems.isGSWHCommercialAloneOnBus && this@requestableItems.pacmanType != ePacmanType.DhwOnly && this@requestableItems.isDhwBoilerPresent != true && !this@requestableItems.hasCommercialBoiler) {
                        if (this@requestableItems.isHpCascadeSystem) {
                            val c = this@requestableItems.hpCascadeConfigAsEnum()
                            if (c == null || !HpCascadeHelper.hasStorageTemperature(c)) continue
                        } else {
                            continue
                        }
                    }
                }
                // Both a GSWH-alone plant and a plant with virtual zones drop these real-zone
                // readings. The virtual-zone equivalents are handled in the Virt branch further
                // down.
                eDataItemId.ZoneComfortTemp,
                eDataItemId.ZoneEconomyTemp,
                eDataItemId.ZoneDeroga,
                eDataItemId.ZoneMeasuredTemp,
                -> if (this@requestableItems.isGSWHCommercialAloneOnBus || this@requestableItems.hasVirtualZones) continue
                // These and the larger group below are shared by every plant type except a
                // GSWH-alone bus.
                eDataItemId.Holiday,
                eDataItemId.ZoneDesiredTemp,                    -> if (this@requestableItems.isGSWHCommercialAloneOnBus) continue
                eDataItemId.OutsideTemp,
                eDataItemId.PlantMode,
                eDataItemId.ZoneMode,
                eDataItemId.ZoneAntiFreezeTemp,
                eDataItemId.AntilegionellaOnOff,
                eDataItemId.AntilegionellaTemp,
                eDataItemId.AntilegionellaFreq,
                eDataItemId.HeatingCircuitPressure,
                eDataItemId.ZoneHeatRequest,
                eDataItemId.ChFlowTemp,
                eDataItemId.ChFlowSetpointTemp,
                -> if (this@requestableItems.isGSWHCommercialAloneOnBus) continue
                eDataItemId.ZoneFireplace -> if (!this@requestableItems.hasFireplace) continue
                eDataItemId.ZoneName -> if (!this@requestableItems.hasZoneNames) continue

                eDataItemId.VmcState,
                eDataItemId.VmcImmediateBoost,
                -> if (!this@requestableItems.hasVmc) continue
                // R2 settings need both flags, while the state and immediate boost in the branch
                // above need only hasVmc.
                eDataItemId.VmcCovSetpoint,
                eDataItemId.VmcHumiditySetpoint,
                eDataItemId.VmcBoostMode,
                -> if (!this@requestableItems.hasVmc || !this@requestableItems.isVmcR2) continue

                // The decision rests on heatingType(), where hybrid wins over heat-pump flags.
                // Boiler always keeps the item, Hybrid keeps it only with a boiler or commercial
                // boiler, and HeatingPump drops it.
                eDataItemId.IsFlameOn -> when (this@requestableItems.heatingType()) {
                    eHeatingType.Boiler -> {}
                    eHeatingType.Hybrid -> if (!this@requestableItems.hasBoiler && !this@requestableItems.hasCommercialBoiler) continue
                    else -> continue
                }

                eDataItemId.IsHeatingPumpOn -> if (!this@requestableItems.isHpSystem && !this@requestableItems.isHybridSystem && !this@requestableItems.isHpCascadeSystem) continue
                eDataItemId.IsResistorOn -> if (!this@requestableItems.isHpSystem) continue
                eDataItemId.IsQuite -> if (!this@requestableItems.isHybridSystem && !this@requestableItems.isHpSystem) continue
                // Kept for hybrid plants and also for DhwOnly plants that are not hybrid; the same
                // rule applies to HybridTankChargeMode on the next line.
                eDataItemId.HybridMode -> if (!this@requestableItems.isHybridSystem && this@requestableItems.pacmanType != ePacmanType.DhwOnly) continue
                eDataItemId.HybridTankChargeMode -> if (!this@requestableItems.isHybridSystem && this@requestableItems.pacmanType != ePacmanType.DhwOnly) continue

                eDataItemId.ZoneComfortCoolingTemp,
                eDataItemId.ZoneEconomyCoolingTemp,
                -> if (!this@requestableItems.hasDistinctHeatCoolSetpoints) continue
                eDataItemId.BufferControlMode,
                eDataItemId.BufferTimeProgComfortHeatingTemp,
                eDataItemId.BufferTimeProgComfortCoolingTemp,
                eDataItemId.BufferTimeProgEconomyHeatingTemp,
                eDataItemId.BufferTimeProgEconomyCoolingTemp,
                -> if (!this@requestableItems.bufferTimeProgAvailable) continue
                eDataItemId.IsZonePilotOn -> if (!this@requestableItems.isPilotSupported || this@requestableItems.hasVirtualZones) continue
                eDataItemId.PreHeatingOnOff,
                eDataItemId.PreHeatingRunning,
                -> if (!this@requestableItems.preHeatingSupported) continue
                eDataItemId.VirtComfortTemp,
                eDataItemId.VirtTempSetpointCool,
                eDataItemId.VirtTempSetpointHeat,
                eDataItemId.VirtReducedTemp,
                eDataItemId.VirtTempOffsetHeat,
                eDataItemId.VirtTempOffsetCool,
                -> if (!this@requestableItems.hasVirtualZones) continue

                // hasSlp is compared with != true, so a null value drops every Slp item just like
                // false does.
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
                -> if (this@requestableItems.hasSlp != true) continue

                eDataItemId.HeatingFlowTemp,
                eDataItemId.CoolingFlowTemp,
                eDataItemId.HeatingFlowOffset,
                eDataItemId.CoolingFlowOffset,
                -> if (!this@requestableItems.hasAutomaticThermoregulation) continue

                eDataItemId.SavingEcologyLogic -> if (!this@requestableItems.isHybridSystem) continue
                eDataItemId.Em30QuietOptions -> if (!this@requestableItems.hasEm30) continue
                // Unit falls through to the yield, so this item is kept for every plant.
                eDataItemId.ZeroColdWaterSettings -> Unit

                // The cost items need only a hybrid plant, while currency, gas type and gas unit
                // below need Em30. This matches the conditions the matching getters use.
                eDataItemId.GasCostHybrid,
                eDataItemId.ElectricityCostHybrid,
                -> if (!this@requestableItems.isHybridSystem) continue
                eDataItemId.CostCurrencyHybrid,
                eDataItemId.GasTypeHybrid,
                eDataItemId.GasUnitHybrid,
                -> if (!this@requestableItems.hasEm30) continue

                // Either Em30 or Em20 is enough to keep the quiet-mode window.
                eDataItemId.QuietModeStart,
                eDataItemId.QuietModeEnd,
                -> if (!this@requestableItems.hasEm30 && !this@requestableItems.hasEm20) continue

                eDataItemId.GswhOpMode,
                eDataItemId.GswhComfortFunc,
                eDataItemId.GswhOnOffButton,
                eDataItemId.GswhTcomfort,
                eDataItemId.GswhTreduced,
                eDataItemId.GswhStatus,
                eDataItemId.GswhLegionellaActivation,
                -> if (!this@requestableItems.isGSWHCommercialAloneOnBus) continue

                else -> continue
            }

            yield(id)
        }
    }

    /**
     * Yields only the seven Gswh ids, in enum declaration order. The receiver's flags are never
     * read, so every plant gets the same list.
     */
    fun PlantFeatures.gswhRequestableItems(): Sequence<eDataItemId> = sequence {
        for (id in eDataItemId.entries) {
            when (id) {
                eDataItemId.GswhOpMode,
                eDataItemId.GswhComfortFunc,
                eDataItemId.GswhOnOffButton,
                eDataItemId.GswhTcomfort,
                eDataItemId.GswhTreduced,
                eDataItemId.GswhStatus,
                eDataItemId.GswhLegionellaActivation,
                -> Unit

                else -> continue
            }

            yield(id)
        }
    }

    /**
     * Hybrid is checked first, so a plant flagged both hybrid and heat pump reports Hybrid. Only a
     * plant with none of the three system flags reports Boiler.
     */
    fun PlantFeatures.heatingType(): eHeatingType {
        return if (isHybridSystem) {
            eHeatingType.Hybrid
        } else {
            if (isHpSystem || isHpCascadeSystem) {
                eHeatingType.HeatingPump
            } else {
                eHeatingType.Boiler
            }
        }
    }

    /**
     * A hybrid plant uses gas only when it has a boiler. Any other plant reports gas unless
     * isHpSystem is set.
     */
    fun PlantFeatures.useGas(): Boolean {
        return if (isHybridSystem) {
            hasBoiler
        } else {
            !isHpSystem
        }
    }

    /**
     * Reports electricity for every plant, whatever its features.
     */
    fun PlantFeatures.useElectricity(): Boolean {
        return true
    }

    /**
     * Stored settings for the current gateway come first. When none exist and useDefault is true,
     * a default is built in memory; nothing here saves it.
     */
    fun PlantFeatures.gasEnergyUnit(useDefault: Boolean = false): eGasEnergyUnit {
        val consumptionSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
            ?: if (useDefault) {
                defaultConsumptionSettings(appState.currentGatewayId)
            } else {
                null
            }

        // Only a hybrid plant with Em30 reads the unit from the live data item; every other plant
        // takes it from the settings found above, or kWh.
        val gasEnergyUnit = if (isHybridSystem && hasEm30) {
            // A null result from where returns early with the settings value, skipping the final
            // kWh fallback line.
            val dataItemList = database.dataItemRealm.where(
                appState.currentGatewayId,
                listOf(eDataItemId.GasUnitHybrid)
            ) ?: return if (consumptionSettings != null) consumptionSettings.gasEnergyUnit else eGasEnergyUnit.kWh

            // read value from dataitems
            val dataItem = dataItemList.firstOrNull { dataItem -> dataItem.itemId == eDataItemId.GasUnitHybrid }
            if (dataItem != null) {
                // The stored number is converted with toInt, so any fraction is dropped before
                // matching.
                val intValue = dataItem.value.toInt()
                // match by ordinal first, then by the enum's own value
                try {
                    // An ordinal match wins over a value match. Example: with intValue 1, the
                    // second entry is chosen even if another entry's value is 1. When neither
                    // matches, the catch tries the value match once more and then rethrows with
                    // the first exception as cause, so the caller gets an
                    // IllegalArgumentException.
                    eGasEnergyUnit.entries.firstOrNull { it.ordinal == intValue }
                        ?: eGasEnergyUnit.entries.firstOrNull { it.value == intValue }
                        ?: throw IllegalArgumentException("Invalid value for enum: $intValue")
                } catch (e: IllegalArgumentException) {
                    eGasEnergyUnit.entries.firstOrNull { it.value == intValue }
                        ?: throw IllegalArgumentException("Enum parsing failed for value: $intValue", e)
                }
            }
            else {
                // A missing GasUnitHybrid item in a non-null list falls back the same way as a
                // null list.
                return if (consumptionSettings != null) consumptionSettings.gasEnergyUnit else eGasEnergyUnit.kWh
            }
        } else {
            consumptionSettings?.gasEnergyUnit
        }

        // kWh is used when no settings were found and useDefault is false.
        return gasEnergyUnit ?: eGasEnergyUnit.kWh
    }

    /**
     * Follows the same lookup order as gasEnergyUnit, with NaturalGas as the final fallback.
     */
    fun PlantFeatures.gasType(useDefault: Boolean = false): eGasType {
        // When useDefault is false and nothing is stored for the gateway, the non-hybrid path ends
        // with NaturalGas.
        val consumptionSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
            ?: if (useDefault) {
                defaultConsumptionSettings(appState.currentGatewayId)
            } else {
                null
            }

        // Reads GasTypeHybrid only for hybrid plants with Em30; this is the same gate that decides
        // whether requestableItems asks for that item.
        val gasType = if (isHybridSystem && hasEm30) {
            val dataItemList = database.dataItemRealm.where(
                appState.currentGatewayId,
                listOf(eDataItemId.GasTypeHybrid)
            ) ?: return if (consumptionSettings != null) consumptionSettings.gasTypeOrDefault() else eGasType.NaturalGas

            // read value from dataitems
            val dataItem = dataItemList.firstOrNull { dataItem -> dataItem.itemId == eDataItemId.GasTypeHybrid }
            if (dataItem != null) {
                val intValue = dataItem.value.toInt()
                // match by ordinal first, then by the enum's own value
                try {
                    // Matches ordinal first, then the enum's value. A number matching neither ends
                    // in an IllegalArgumentException that carries the first failure as its cause.
                    eGasType.entries.firstOrNull { it.ordinal == intValue }
                        ?: eGasType.entries.firstOrNull { it.value == intValue }
                        ?: throw IllegalArgumentException("Invalid value for enum: $intValue")
                } catch (e: IllegalArgumentException) {
                    eGasType.entries.firstOrNull { it.value == intValue }
                        ?: throw IllegalArgumentException("Enum parsing failed for value: $intValue", e)
                }
            }
            else {
                return if (consumptionSettings != null) consumptionSettings.gasTypeOrDefault() else eGasType.NaturalGas
            }
        } else {
            consumptionSettings?.gasTypeOrDefault()
        }

        return gasType ?: eGasType.NaturalGas
    }

    /**
     * Same lookup order as gasEnergyUnit. The built default here picks its currency from the login
     * country, so useDefault can give something other than Euro.
     */
    fun PlantFeatures.currency(useDefault: Boolean = false): eCurrency {
        val consumptionSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
            ?: if (useDefault) {
                defaultConsumptionSettings(appState.currentGatewayId)
            } else {
                null
            }

        val currencyType = if (isHybridSystem && hasEm30) {
            val dataItemList = database.dataItemRealm.where(
                appState.currentGatewayId,
                listOf(eDataItemId.CostCurrencyHybrid)
            ) ?: return if (consumptionSettings != null) consumptionSettings.currency else eCurrency.Euro

            // read value from dataitems
            val dataItem = dataItemList.firstOrNull { dataItem -> dataItem.itemId == eDataItemId.CostCurrencyHybrid }
            if (dataItem != null) {
                val intValue = dataItem.value.toInt()
                // match by ordinal first, then by the enum's own value
                try {
                    // Example: intValue 0 always selects the first eCurrency entry by ordinal,
                    // even if some other entry declares value 0.
                    eCurrency.entries.firstOrNull { it.ordinal == intValue }
                        ?: eCurrency.entries.firstOrNull { it.value == intValue }
                        ?: throw IllegalArgumentException("Invalid value for enum: $intValue")
                } catch (e: IllegalArgumentException) {
                    eCurrency.entries.firstOrNull { it.value == intValue }
                        ?: throw IllegalArgumentException("Enum parsing failed for value: $intValue", e)
                }
            }
            else {
                return if (consumptionSettings != null) consumptionSettings.currency else eCurrency.Euro
            }
        } else {
            consumptionSettings?.currency
        }

        // Euro is reached only when no settings exist for the gateway and useDefault is false.
        return currencyType ?: eCurrency.Euro
    }

    /**
     * Unlike the unit, type and currency getters, this needs only a hybrid plant, not Em30. It can
     * return null, either when no settings exist or when the stored cost is itself null.
     */
    fun PlantFeatures.electricityCost(useDefault: Boolean = false): Double? {
        val consumptionSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
            ?: if (useDefault) {
                defaultConsumptionSettings(appState.currentGatewayId)
            } else {
                null
            }

        val electricityCost = if (isHybridSystem) {
            // When where returns null, the method returns the settings cost at once; a missing
            // item in a non-null list takes the same value through the else branch.
            val dataItemList = database.dataItemRealm.where(
                appState.currentGatewayId,
                listOf(eDataItemId.ElectricityCostHybrid)
            ) ?: return consumptionSettings?.electricityCost

            // read value from dataitems
            val dataItem = dataItemList.firstOrNull { dataItem -> dataItem.itemId == eDataItemId.ElectricityCostHybrid }
            if (dataItem != null) {
                // The data item's number is returned unchanged, with no conversion or range check.
                dataItem.value
            }
            else {
                consumptionSettings?.electricityCost
            }
        } else {
            consumptionSettings?.electricityCost
        }

        return electricityCost
    }

    /**
     * Same structure as electricityCost, reading GasCostHybrid for hybrid plants and gasCost from
     * settings otherwise; the result may be null.
     */
    fun PlantFeatures.gasCost(useDefault: Boolean = false): Double? {
        val consumptionSettings = database.consumptionSettingsRealm.get(appState.currentGatewayId)
            ?: if (useDefault) {
                defaultConsumptionSettings(appState.currentGatewayId)
            } else {
                null
            }

        val gasCost = if (isHybridSystem) {
            // The hybrid check alone decides whether live data is consulted. A non-hybrid plant
            // with Em30 still reads only the settings.
            val dataItemList = database.dataItemRealm.where(
                appState.currentGatewayId,
                listOf(eDataItemId.GasCostHybrid)
            ) ?: return consumptionSettings?.gasCost

            // read value from dataitems
            val dataItem = dataItemList.firstOrNull { dataItem -> dataItem.itemId == eDataItemId.GasCostHybrid }
            if (dataItem != null) {
                dataItem.value
            }
            else {
                consumptionSettings?.gasCost
            }
        } else {
            consumptionSettings?.gasCost
        }

        return gasCost
    }

    /**
     * Builds settings in memory for the given gateway. The currency comes from the most recent
     * login's country code, with Euro when there is no login, no code, or no mapping. Gas type is
     * NaturalGas and the energy unit is kWh.
     */
    private fun defaultConsumptionSettings(gatewayId: String): ConsumptionSettings {
        val countryCode = database.loginRealm.tryGetMostRecent()?.countryCode
        return ConsumptionSettings().apply {
            currency = CurrencyHelper.getDefaultCurrency(countryCode) ?: eCurrency.Euro
            this.gasType = eGasType.NaturalGas
            gasEnergyUnit = eGasEnergyUnit.kWh
            this.gatewayId = gatewayId
            // The timestamp is taken on each call, so two calls build objects whose lastUpdate
            // values differ.
            lastUpdate = DateHelper.getNow()
        }
    }

    // Plain forms, as callers write them: PlantFeaturesHelper.gasType(features, true).
    @JvmName("requestableItemsOf") fun requestableItems(features: PlantFeatures): Sequence<eDataItemId> = features.requestableItems()
    /**
     * Each extension compiles to a static-style method taking the receiver as its first parameter.
     * Without a distinct JvmName it would clash on the JVM with the plain form of the same name
     * and parameters.
     */
    @JvmName("bsbRequestableItemsOf") fun bsbRequestableItems(features: IBsbPlantFeatures): Sequence<eDataItemId> = features.bsbRequestableItems()
    @JvmName("gswhRequestableItemsOf") fun gswhRequestableItems(features: PlantFeatures): Sequence<eDataItemId> = features.gswhRequestableItems()
    @JvmName("heatingTypeOf") fun heatingType(features: PlantFeatures): eHeatingType = features.heatingType()
    @JvmName("useGasOf") fun useGas(features: PlantFeatures): Boolean = features.useGas()
    @JvmName("useElectricityOf") fun useElectricity(features: PlantFeatures): Boolean = features.useElectricity()
    /**
     * The plain forms pass useDefault through unchanged, so leaving it out gives the same false
     * default as the extension.
     */
    @JvmName("gasEnergyUnitOf") fun gasEnergyUnit(features: PlantFeatures, useDefault: Boolean = false): eGasEnergyUnit = features.gasEnergyUnit(useDefault)
    @JvmName("gasTypeOf") fun gasType(features: PlantFeatures, useDefault: Boolean = false): eGasType = features.gasType(useDefault)
    @JvmName("currencyOf") fun currency(features: PlantFeatures, useDefault: Boolean = false): eCurrency = features.currency(useDefault)
    @JvmName("electricityCostOf") fun electricityCost(features: PlantFeatures, useDefault: Boolean = false): Double? = features.electricityCost(useDefault)
    /**
     * Returns whatever the extension returns, including null when no cost is known.
     */
    @JvmName("gasCostOf") fun gasCost(features: PlantFeatures, useDefault: Boolean = false): Double? = features.gasCost(useDefault)
}

/**
 * The stored gas type, or NaturalGas when the stored name is no longer a known type.
 */
fun ConsumptionSettings.gasTypeOrDefault(): eGasType =
    try { gasType } catch (e: IllegalArgumentException) { eGasType.NaturalGas }
