/*
 * Works out, for a gateway's virtual zones, which data item a zone's adjustment knob edits and
 * which operative mode that item implies. knobDataItem reads several inputs from the injected
 * Realm database: plant mode, the automatic thermoregulation flag, zone mode, zone virtual info
 * and time programs. It then walks an ordered chain of cases to pick a setpoint, offset, comfort
 * or reduced item. evaluateOperativeMode maps that item to a mode, and isOpModeFlowOffsetTemp
 * chains the two. Nothing here writes to the database.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eVirtHeatRequestModeDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeCoolDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeHeatDto

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VirtualZonesHelper : IVirtualZonesHelper, KoinComponent {

    /**
     * Resolved through Koin on first access, so a Koin module must provide IRealmDatabase before
     * any method runs.
     */
    private val database: IRealmDatabase by inject()

    override fun isOpModeFlowOffsetTemp(gatewayId: String, zoneNumber: Int): Boolean {
        val plantFeatures = database.plantFeaturesRealm.get(gatewayId)

        if (plantFeatures?.hasVirtualZones == true) {
            // A plant with hasSlpAloneOnBus reports false even when it has virtual zones.
            if (plantFeatures.hasSlpAloneOnBus) return false

            // Without a given zone, use the lowest zone number of the plant
            val virtZoneNumber = if (zoneNumber <= 0) {
                val zoneMin = database.zoneRealm.where(gatewayId)?.minByOrNull { it.zoneNumber }
                // With no stored zones the zone falls back to 1. Otherwise the query runs again
                // and takes the lowest number, so zones 2 and 3 give 2.
                if (zoneMin == null) 1 else database.zoneRealm.where(gatewayId)?.minByOrNull { it.zoneNumber }?.zoneNumber ?: 0
            } else {
                zoneNumber
            }

            // evaluate the knob data item Id
            val dataItem = if (plantFeatures.hasVirtualZones) knobDataItem(gatewayId, virtZoneNumber) else eDataItemId.Invalid

            val operativeMode = evaluateOperativeMode(dataItem)

            // True only for setpoint or offset knobs. Undefined and Temp both give false.
            return (operativeMode == eVirtOperativeMode.FlowTemp || operativeMode == eVirtOperativeMode.OffsetTemp)
        }

        return false
    }

    override fun knobDataItem(gatewayId: String, zoneNumber: Int): eDataItemId {
        val plant = database.plantRealm.get(gatewayId)
        // now is null when no plant record exists, and the schedule branches below dereference it.
        val now = plant?.localTime(DateHelper.getUtcNow())

        // When this list is null, every presence check is skipped and the values fall to defaults.
        // Cooling and automaticThermoreg become false, so the result is VirtTempSetpointHeat
        // unless the zero-cold-water case applies.
        val listBusVar = database.dataItemRealm.where(gatewayId, listOf(eDataItemId.PlantMode, eDataItemId.AutomaticThermoregulation, eDataItemId.ZoneMode))

        // A non-null list without PlantMode yields Invalid.
        if (listBusVar != null && listBusVar.none { it.itemId == eDataItemId.PlantMode }) return eDataItemId.Invalid
        val plantMode = listBusVar?.first { it.itemId == eDataItemId.PlantMode }?.let { DataItemHelper.toEnum<ePlantMode>(it) }
        // An unknown plant mode counts as heating.
        val cooling = plantMode?.let { PlantModeHelper.isCooling(it) } ?: false

        if (listBusVar != null && listBusVar.none { it.itemId == eDataItemId.AutomaticThermoregulation }) return eDataItemId.Invalid
        val automaticThermoreg = DataItemHelper.toBoolean(listBusVar?.first { it.itemId == eDataItemId.AutomaticThermoregulation }) ?: false

        // A ZoneMode item must exist for this exact zone number, not just for any zone.
        if (listBusVar != null && listBusVar.none { it.itemId == eDataItemId.ZoneMode && it.zone == zoneNumber }) return eDataItemId.Invalid

        val plantFeatures = database.plantFeaturesRealm.get(gatewayId)
        // Zone 0 with a zero-cold-water program returns before any mode or thermoregulation case
        // is considered.
        if (zoneNumber == 0 && plantFeatures?.hasZeroColdWaterProg == true) {
            return eDataItemId.ZeroColdWaterSettings
        }

        // This is null when the list is null or the value does not convert, and then the manual
        // checks below are skipped.
        val zoneMode = listBusVar?.first { it.itemId == eDataItemId.ZoneMode && it.zone == zoneNumber }?.let { DataItemHelper.toEnum<eZoneMode>(it) }?.value

        val virtualZoneInfo = database.zoneRealm.get(gatewayId, zoneNumber)?.virtualInfo

        // The cases are checked in order. Manual thermoregulation gives a setpoint, and standard
        // heat request gives an offset. Cooling then splits into outdoor-only and offset. Heating
        // checks fixed-flow or basic before manual zone mode, and only then the schedule.
        if (!automaticThermoreg) {
            return if (cooling) eDataItemId.VirtTempSetpointCool else eDataItemId.VirtTempSetpointHeat
        } else if (virtualZoneInfo?.heatRequestMode == eVirtHeatRequestModeDto.Standard) {
            return if (cooling) eDataItemId.VirtTempOffsetCool else eDataItemId.VirtTempOffsetHeat
        } else if (cooling) {
            if (virtualZoneInfo?.thermoregModeCool == eVirtThermoregModeCoolDto.OutdoorTempOnly) { // Outdoor temperature compensation
                if (zoneMode != null && ZoneModeHelper.isManual(zoneMode)) {
                    return eDataItemId.VirtComfortTemp
                }
                // The program is CoolZn1 shifted by zoneNumber minus 1, so zone 3 gives the value
                // of CoolZn1 plus 2. first throws if no enum entry has that value.
                val progId = eProgId.values().first { it.value == eProgId.CoolZn1.value.toInt() - 1 + zoneNumber }
                val weeklyPlan = database.timeProgRealm.getOrDefault(gatewayId, progId).weeklyPlan
                val temperatureId = weeklyPlan?.currentTemperatureId(now!!)
                // Only temperature id 1 gives comfort. Any other id, or null when no weekly plan
                // exists, gives reduced.
                if (temperatureId != 1) {
                    return eDataItemId.VirtReducedTemp
                }
                return eDataItemId.VirtComfortTemp
            } else
                return eDataItemId.VirtTempOffsetCool
        } else if (virtualZoneInfo?.thermoregModeHeat == eVirtThermoregModeHeatDto.FixFlowTemp || virtualZoneInfo?.thermoregModeHeat == eVirtThermoregModeHeatDto.BasicThermoreg) {
            return eDataItemId.VirtTempOffsetHeat
        } else if (zoneMode != null && ZoneModeHelper.isManual(zoneMode)) {
            return eDataItemId.VirtComfortTemp
        } else {
            // This is the same zone offset as the cooling case, counted from ChZn1 for heating
            // programs.
            val progId = eProgId.values().first { it.value == eProgId.ChZn1.value.toInt() - 1 + zoneNumber }
            val weeklyPlan = database.timeProgRealm.getOrDefault(gatewayId, progId).weeklyPlan
            val temperatureId = weeklyPlan?.currentTemperatureId(now!!)
            if (temperatureId != 1) {
                return eDataItemId.VirtReducedTemp
            }
            return eDataItemId.VirtComfortTemp
        }
    }

    override fun evaluateOperativeMode(knobDataItemId: eDataItemId): eVirtOperativeMode {
        val operativeMode: eVirtOperativeMode

        // Invalid becomes Undefined. Every other item that is neither setpoint nor offset becomes
        // Temp, including comfort, reduced and ZeroColdWaterSettings.
        if (knobDataItemId == eDataItemId.Invalid) {
            operativeMode = eVirtOperativeMode.Undefined
        } else if (knobDataItemId == eDataItemId.VirtTempSetpointHeat || knobDataItemId == eDataItemId.VirtTempSetpointCool)
            operativeMode = eVirtOperativeMode.FlowTemp
        else if (knobDataItemId == eDataItemId.VirtTempOffsetHeat || knobDataItemId == eDataItemId.VirtTempOffsetCool)
            operativeMode = eVirtOperativeMode.OffsetTemp
        else
            operativeMode = eVirtOperativeMode.Temp

        return operativeMode
    }
}
