/*
 * Lazily builds the list of data items to request: plant-wide items first, then a block of
 * per-zone items for each zone, in the order the zones iterate. Every element comes from
 * DataItemHelper.plant or DataItemHelper.zone. PlantFeatures flags decide which optional items are
 * added, and firstZone limits some items to a single zone.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.domain.models.DataItemIdentifier
import com.mimerio.aristonnet.helpers.DataItemHelper

/**
 * When firstZone is null, no zone number can equal it, so no zone gets pre-heating or pilot items.
 */
internal fun homeItems(
    features: PlantFeatures,
    zones: Iterable<Zone>,
    firstZone: Int?
) = sequence {
    yield(DataItemHelper.plant(eDataItemId.OutsideTemp))
    if (features.hasZeroColdWaterProg)
        yield(DataItemHelper.plant(eDataItemId.ZeroColdWaterSettings))
    if (features.weatherProvider != eWeatherProvider.None)
        yield(DataItemHelper.plant(eDataItemId.Weather))
    yield(DataItemHelper.plant(eDataItemId.PlantMode))
    yield(DataItemHelper.plant(eDataItemId.Holiday))
    // The plant-level AutomaticThermoregulation item is requested if either flag is set, while the
    // per-zone flow items further down need hasAutomaticThermoregulation itself.
    if(features.hasVirtualZones || features.hasAutomaticThermoregulation) {
        yield(DataItemHelper.plant(eDataItemId.AutomaticThermoregulation))
    }
    yield(DataItemHelper.plant(eDataItemId.IsFlameOn))
    yield(DataItemHelper.plant(eDataItemId.IsHeatingPumpOn))
    if (features.bufferTimeProgAvailable) {
        yield(DataItemHelper.plant(eDataItemId.BufferControlMode))
        yield(DataItemHelper.plant(eDataItemId.BufferTimeProgComfortHeatingTemp))
        yield(DataItemHelper.plant(eDataItemId.BufferTimeProgEconomyHeatingTemp))
        // The cooling buffer temperatures sit inside the buffer check, so
        // hasDistinctHeatCoolSetpoints alone adds no buffer items.
        if (features.hasDistinctHeatCoolSetpoints) {
            yield(DataItemHelper.plant(eDataItemId.BufferTimeProgComfortCoolingTemp))
            yield(DataItemHelper.plant(eDataItemId.BufferTimeProgEconomyCoolingTemp))
        }
    }
    if (features.isHybridSystem) {
        yield(DataItemHelper.plant(eDataItemId.HybridMode))
        yield(DataItemHelper.plant(eDataItemId.SavingEcologyLogic))
        yield(DataItemHelper.plant(eDataItemId.GasCostHybrid))
        yield(DataItemHelper.plant(eDataItemId.ElectricityCostHybrid))
    }
    // This check is separate from isHybridSystem, so these cost and gas items can be requested
    // without the hybrid items above.
    if (features.hasEm30) {
        yield(DataItemHelper.plant(eDataItemId.CostCurrencyHybrid))
        yield(DataItemHelper.plant(eDataItemId.GasTypeHybrid))
        yield(DataItemHelper.plant(eDataItemId.GasUnitHybrid))
    }

    for (zone in zones) {
        val zoneNumber = zone.zoneNumber
        yield(DataItemHelper.zone(eDataItemId.ZoneHeatRequest, zoneNumber))
        yield(DataItemHelper.zone(eDataItemId.ZoneMode, zoneNumber))
        yield(DataItemHelper.zone(eDataItemId.ZoneDesiredTemp, zoneNumber))
        // For example, with firstZone = 1 and zones 1 and 2, only zone 1 gets the two pre-heating
        // items.
        if (features.preHeatingSupported && zoneNumber == firstZone) {
            yield(DataItemHelper.zone(eDataItemId.PreHeatingOnOff, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.PreHeatingRunning, zoneNumber))
        }
        if (features.hasZoneNames)
            yield(DataItemHelper.zone(eDataItemId.ZoneName, zoneNumber))
        // Exactly one branch runs for each zone: the virtual setpoint items replace the measured,
        // deroga, fireplace, comfort and pilot items.
        if (features.hasVirtualZones) {
            yield(DataItemHelper.zone(eDataItemId.VirtTempSetpointHeat, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.VirtTempSetpointCool, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.VirtComfortTemp, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.VirtReducedTemp, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.VirtTempOffsetHeat, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.VirtTempOffsetCool, zoneNumber))
        } else {
            // With no optional flags set, each zone yields six items: heat request, mode, desired
            // temp, measured temp, deroga and comfort temp.
            yield(DataItemHelper.zone(eDataItemId.ZoneMeasuredTemp, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.ZoneDeroga, zoneNumber))
            if (features.hasFireplace)
                yield(DataItemHelper.zone(eDataItemId.ZoneFireplace, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.ZoneComfortTemp, zoneNumber))
            if (features.hasDistinctHeatCoolSetpoints)
                yield(DataItemHelper.zone(eDataItemId.ZoneComfortCoolingTemp, zoneNumber))
            if (features.isPilotSupported && firstZone == zoneNumber)
                yield(DataItemHelper.zone(eDataItemId.IsZonePilotOn, zoneNumber))
        }
        if (features.hasAutomaticThermoregulation) {
            yield(DataItemHelper.zone(eDataItemId.HeatingFlowTemp, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.CoolingFlowTemp, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.HeatingFlowOffset, zoneNumber))
            yield(DataItemHelper.zone(eDataItemId.CoolingFlowOffset, zoneNumber))
        }
    }
}
