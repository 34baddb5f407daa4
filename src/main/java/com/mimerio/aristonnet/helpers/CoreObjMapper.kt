/*
 * Converts data between the app's local models and the remote DTOs, in both directions, through
 * one overloaded map method for each pair of types. Each overload fills the destination object the
 * caller passes in and returns that same object, and most return null at once when the source is
 * null. Nested values are handed to the matching overload or private helper together with a
 * freshly built destination, so one call can map a whole tree such as a weekly plan with its daily
 * plans and slices. Enums cross the boundary in three ways: by entry name with valueOf, by a
 * numeric value field, or by ordinal position. Dates travel as ISO text that kotlinx LocalDateTime
 * writes with toString and reads back with parse.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.GmapsCountryBounds
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.MenuItemInfo
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.OptionVariable
import com.mimerio.aristonnet.data.local.models.PackedDailyPlan
import com.mimerio.aristonnet.data.local.models.PackedDaySlice
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.PackedWheDailyPlan
import com.mimerio.aristonnet.data.local.models.PackedWheWeeklyPlan
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.SupportItem
import com.mimerio.aristonnet.data.local.models.VirtualZoneInfo
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eBigMonoDemandResponseStatus
import com.mimerio.aristonnet.data.local.models.eBsbDhwMode
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eFuncStepType
import com.mimerio.aristonnet.data.local.models.eHemTouState
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eMenuItem
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.eSystemServices
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantState
import com.mimerio.aristonnet.data.local.models.eWeatherProvider
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.data.remote.dto.BsbHolidayDto
import com.mimerio.aristonnet.data.remote.dto.BsbPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.BsbZoneDataDto
import com.mimerio.aristonnet.data.remote.dto.BusErrorDto
import com.mimerio.aristonnet.data.remote.dto.CatProfileDto
import com.mimerio.aristonnet.data.remote.dto.DataItemDto
import com.mimerio.aristonnet.data.remote.dto.DerogaDto
import com.mimerio.aristonnet.data.remote.dto.FuncStepItemDto
import com.mimerio.aristonnet.data.remote.dto.GmapsCountryBoundsDto
import com.mimerio.aristonnet.data.remote.dto.LocationDto
import com.mimerio.aristonnet.data.remote.dto.MedPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.MenuItemInfoDto
import com.mimerio.aristonnet.data.remote.dto.OptionVariableDto
import com.mimerio.aristonnet.data.remote.dto.PackedDailyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PackedDaySliceDto
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PackedWheDailyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.data.remote.dto.PilotExtrasDto
import com.mimerio.aristonnet.data.remote.dto.PlantDataDto
import com.mimerio.aristonnet.data.remote.dto.RemoteLitePlantDto
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.ScheduledShowersDto
import com.mimerio.aristonnet.data.remote.dto.SePlantDataDto
import com.mimerio.aristonnet.data.remote.dto.SequenceDto
import com.mimerio.aristonnet.data.remote.dto.SetDataItemDto
import com.mimerio.aristonnet.data.remote.dto.SlpPlantDataDto
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.dto.VelisPlantDto
import com.mimerio.aristonnet.data.remote.dto.VirtualZoneInfoDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDataDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDto
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.data.remote.dto.eFuncStepTypeDto
import com.mimerio.aristonnet.data.remote.dto.eMeasurementSystemDto
import com.mimerio.aristonnet.data.remote.dto.eSystemServicesDto
import com.mimerio.aristonnet.data.remote.dto.eVirtHeatRequestModeDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeCoolDto
import com.mimerio.aristonnet.data.remote.dto.eVirtThermoregModeHeatDto
import com.mimerio.aristonnet.data.remote.dto.eWeatherProviderDto
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper

import io.realm.kotlin.ext.toRealmList

import kotlinx.datetime.LocalDateTime

import unnamed.NumericVariableDto

/**
 * Every public method is an override of an ICoreObjMapper method, and the compiler picks the
 * overload from the static types of source and destination. The class declares no properties, so a
 * call only changes the destination it is given. Most nullable-return overloads return null only
 * for a null source; for any other source they return the destination they were passed.
 */
class CoreObjMapper : ICoreObjMapper {

    /**
     * Unlike most overloads here, a null source does not produce null. The destination comes back
     * with an empty dailyPlans list, so callers of this direction always get a DTO they can send.
     */
    override fun map(
        source: PackedWheWeeklyPlan?,
        destination: PackedWheWeeklyPlanDto
    ): PackedWheWeeklyPlanDto? {
        destination.apply {
            // Each daily plan is mapped into a new PackedWheDailyPlanDto by the PackedWheDailyPlan
            // overload, which keeps the original order. The safe calls fall back to an empty list
            // when either the plan or its dailyPlans is null.
            dailyPlans =
                source?.dailyPlans?.map { map(it, PackedWheDailyPlanDto()) }?.toList() ?: listOf()
        }

        return destination
    }

    /**
     * This is the reverse of the outgoing weekly mapping. The source is non-nullable here, and the
     * result is built as a MutableList for the local model.
     */
    override fun map(source: PackedWheWeeklyPlanDto, destination: PackedWheWeeklyPlan): PackedWheWeeklyPlan {
        destination.apply {
            // As in the outgoing direction, null plans in the DTO become an empty list.
            dailyPlans = source.dailyPlans?.map { map(it, PackedWheDailyPlan()) }?.toMutableList() ?: mutableListOf()
        }

        return destination
    }

    /**
     * Days are assigned as they are, and each scheduled shower is mapped into a new
     * ScheduledShowersDto. A null shower list is sent as an empty list, not as null.
     */
    override fun map(source: PackedWheDailyPlan, destination: PackedWheDailyPlanDto): PackedWheDailyPlanDto {
        destination.apply {
            days = source.days
            scheduledShowers =
                source.scheduledShowers
                    ?.map { map(it, ScheduledShowersDto()) }
                    ?.toList() ?: listOf()
        }

        return destination
    }

    override fun map(source: ScheduledShowers, destination: ScheduledShowersDto): ScheduledShowersDto {
        destination.apply {
            // A shower with no time of day is sent with TimeSpan.zero, so the DTO always carries a
            // time. Quantity and temperature pass through unchanged.
            timeOfDay = source.timeOfDay ?: TimeSpan.zero
            quantity = source.quantity
            temperature = source.temperature
        }

        return destination
    }

    /**
     * This is the incoming shower mapping. It copies timeOfDay without a default, so whatever the
     * DTO holds is stored as is.
     */
    override fun map(source: ScheduledShowersDto, destination: ScheduledShowers): ScheduledShowers {
        destination.apply {
            timeOfDay = source.timeOfDay
            quantity = source.quantity
            temperature = source.temperature
        }

        return destination
    }

    /**
     * Slices are mapped one by one in their original order, and each gets a new PackedDaySliceDto.
     */
    override fun map(source: PackedDailyPlan, destination: PackedDailyPlanDto): PackedDailyPlanDto {
        destination.apply {
            days = source.days
            slices = source.slices.map { map(it, PackedDaySliceDto()) }
        }

        return destination
    }

    override fun map(source: PackedDaySlice, destination: PackedDaySliceDto): PackedDaySliceDto {
        destination.apply {
            // The slice start goes over the wire as a whole count of minutes. For example, a
            // fromTime of 6 h 30 min has totalMinutes 390, and the DTO stores 390. The incoming
            // PackedDailyPlanDto overload turns that 390 back into a TimeSpan with
            // TimeSpan.fromMinutes.
            fromMinute = source.fromTime.totalMinutes.toInt()
            temperatureId = source.temperatureId
        }

        return destination
    }

    /**
     * Unlike the Whe weekly overload, a null plan gives null here. The temperature settings and
     * switch limits are copied as they are, and the daily plans are mapped in order.
     */
    override fun map(source: PackedWeeklyPlan?, destination: PackedWeeklyPlanDto): PackedWeeklyPlanDto? {
        if (source == null) return null
        destination.apply {
            defaultTemperatureId = source.defaultTemperatureId
            allowedTemperatureIds = source.allowedTemperatureIds
            baseTemp = source.baseTemp
            tick = source.tick
            dailyPlans = source.dailyPlans.map { map(it, PackedDailyPlanDto()) }
            maxDailySwitches = source.maxDailySwitches
            isExtended = source.isExtended
            // Pilot extras are built only when the source has them. When the source has none, the
            // destination's pilotExtras is left at whatever value it already held.
            source.pilotExtras?.let { extras ->
                pilotExtras = PilotExtrasDto().apply {
                    hidden = extras.hidden
                    // The program type is matched by entry name. If PilotExtrasDto.eProgType has
                    // no entry with that name, valueOf throws IllegalArgumentException.
                    progType = PilotExtrasDto.eProgType.valueOf(extras.progType.name)
                    comfortTemp = extras.comfortTemp
                    pilotQuality = extras.pilotQuality
                    pilotPeriodicity = extras.pilotPeriodicity
                    reducedTemp = extras.reducedTemp
                }
            }
        }

        return destination
    }

    /**
     * This is the incoming weekly plan mapping. The daily plans are rebuilt through the
     * PackedDailyPlanDto overload into a mutable list, and the scalar settings are copied one to
     * one.
     */
    override fun map(source: PackedWeeklyPlanDto, destination: PackedWeeklyPlan): PackedWeeklyPlan {
        destination.apply {
            dailyPlans = source.dailyPlans.map { map(it, PackedDailyPlan()) }.toMutableList()
            defaultTemperatureId = source.defaultTemperatureId
            allowedTemperatureIds = source.allowedTemperatureIds
            baseTemp = source.baseTemp
            tick = source.tick
            maxDailySwitches = source.maxDailySwitches
            isExtended = source.isExtended
            // A new PilotExtras is built only when the DTO carries extras. A null progType becomes
            // Invalid. A non-null name that PilotExtras.eProgType lacks still reaches valueOf,
            // which throws IllegalArgumentException.
            source.pilotExtras?.let { extrasDto ->
                pilotExtras = PilotExtras().apply {
                    hidden = extrasDto.hidden
                    // Unknown or missing program types fall back to Invalid
                    progType = extrasDto.progType?.name?.let { PilotExtras.eProgType.valueOf(it) }
                        ?: PilotExtras.eProgType.Invalid
                    comfortTemp = extrasDto.comfortTemp
                    pilotQuality = extrasDto.pilotQuality
                    pilotPeriodicity = extrasDto.pilotPeriodicity
                    reducedTemp = extrasDto.reducedTemp
                }
            }
        }

        return destination
    }

    /**
     * Days are copied into a new mutable list. Each slice is rebuilt straight from its minute
     * count: a fromMinute of 390 becomes TimeSpan.fromMinutes(390), paired with the same
     * temperatureId. This reverses the outgoing totalMinutes conversion.
     */
    override fun map(source: PackedDailyPlanDto, destination: PackedDailyPlan): PackedDailyPlan {
        destination.apply {
            days = source.days.toMutableList()
            slices = source.slices
                .map { PackedDaySlice(TimeSpan.fromMinutes(it.fromMinute), it.temperatureId) }
                .toMutableList()
        }

        return destination
    }

    /**
     * Every shower DTO is mapped into a new ScheduledShowers by the incoming shower overload, and
     * the results are collected into a mutable list in the same order.
     */
    override fun map(source: PackedWheDailyPlanDto, destination: PackedWheDailyPlan): PackedWheDailyPlan {
        destination.apply {
            days = source.days.toMutableList()
            scheduledShowers = source.scheduledShowers
                .map { map(it, ScheduledShowers()) }
                .toMutableList()
        }

        return destination
    }

    /**
     * The country code, the north-east and south-west corners and the marker position are copied
     * field by field. A null source gives null.
     */
    override fun map(source: GmapsCountryBoundsDto?, destination: GmapsCountryBounds): GmapsCountryBounds? {
        if (source == null) return null
        destination.apply {
            countryCode = source.countryCode
            neLatitude = source.neLatitude
            neLongitude = source.neLongitude
            swLatitude = source.swLatitude
            swLongitude = source.swLongitude
            markerLatitude = source.markerLatitude
            markerLongitude = source.markerLongitude
        }
        return destination
    }

    /**
     * Fills a Plant from the lighter remote plant DTO. The location goes through the LocationDto
     * overload, so a null location stays null.
     */
    override fun map(source: RemoteLitePlantDto?, destination: Plant): Plant? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.name = source.name
            this.gatewaySerial = source.gatewaySerial
            gatewayFwVersion = source.gatewayFwVersion
            location = map(source.location, Location())
            systemType = source.eSystemType
            utcOffset = source.utcOffset
            linkType = source.eLinkType
            teleControlledByGuest = source.teleControlledByGuest
            // The measurement system is matched by entry name. A name that the local
            // eMeasurementSystem lacks makes valueOf throw IllegalArgumentException.
            measurementSystem = eMeasurementSystem.valueOf(source.eMeasurementSystem.name)
            mqttApiVersion = source.mqttApiVersion

            // The expiry is parsed only when present and must be ISO date-time text. Text that
            // LocalDateTime.parse cannot read throws and ends the whole mapping.
            customLogExpiresOn = source.customLogExpiresOn?.let { LocalDateTime.parse(it) }
        }

        return destination
    }

    /**
     * Fills a WhePlant from a Velis plant DTO. The notification flags, HEM support flags,
     * multi-power flag and consumption settings are all copied onto the single local object.
     */
    override fun map(source: VelisPlantDto?, destination: WhePlant): WhePlant? {
        if (source == null) return null
        destination.apply {
            // A null gateway id is stored as an empty string, because the local field is filled
            // with a non-null value here.
            this.gatewayId = source.gatewayId ?: ""
            this.name = source.name
            this.gatewaySerial = source.gatewaySerial
            // Only the fwVer2 part of the firmware version is kept. A null version object gives a
            // null gatewayFwVers.
            gatewayFwVers = source.gatewayFwVersion?.fwVer2
            location = map(source.location, Location())
            notifyOnErrors = source.notifyOnErrors
            notifyOnReadyShowers = source.notifyOnReadyShowers
            notifyOnCondensateTankFull = source.notifyOnCondensateTankFull
            utcOffset = source.utcOffset
            isHpSystem = source.isHpSystem
            // The heater type is matched by entry name, and an unknown name throws
            // IllegalArgumentException.
            wheType = eWheType.valueOf(source.eWheType.name)
            wheModelType = source.eWheModelType
            isOffline48h = source.isOffline48H
            mqttApiVersion = source.mqttApiVersion
            // Only Metric maps to Metric. Every other value of eMeasurementSystemDto becomes
            // UsCustomary, so no valueOf can fail at this point.
            umsys = if (source.eMeasurementSystem == eMeasurementSystemDto.Metric)
                        eMeasurementSystem.Metric
                    else
                        eMeasurementSystem.UsCustomary
            demandResponseType = source.eDemandResponseKind
            // The currency and the electricity cost are both read from the nested
            // consumptionsSettings object of the DTO.
            currency = source.consumptionsSettings.eCurrency
            electricityCost = source.consumptionsSettings.electricityCost
            hemPeakMgmtAndSelfConsSupported = source.hemPeakMgmtAndSelfConsSupported
            hemTouSupported = source.hemTouSupported
            teleControlledByGuest = source.teleControlledByGuest
            productSerialNumber = source.productSerialNumber
            hasMultiPower = source.hasMultiPower
            // The time-of-use kind is converted by entry name into the domain eTouKind.
            touKind = eTouKind.valueOf(source.eTouKind.name)
        }

        return destination
    }

    /**
     * Outgoing zone mapping. The virtual zone info goes through its own overload, so it becomes
     * null when the zone has none. The local zoneNumber is written to the DTO's number field.
     */
    override fun map(
        source: Zone?,
        destination: ZoneDto
    ): ZoneDto? {
        if (source == null) return null
        destination.apply {
            this.name = source.name
            this.hasRoomSensor = source.hasRoomSensor
            this.geofenceDerogaEnabled = source.geofenceDerogaEnabled
            this.virtualInfo = map(source.virtualInfo, VirtualZoneInfoDto())
            this.isHidden = source.isHidden
            this.number = source.zoneNumber
        }
        return destination
    }

    /**
     * The local fields already hold the DTO enum types, so the three modes are assigned without
     * any conversion.
     */
    override fun map(
        source: VirtualZoneInfo?,
        destination: VirtualZoneInfoDto
    ): VirtualZoneInfoDto? {
        if (source == null) return null

        destination.apply {
            this.eHeatRequestMode = source.heatRequestMode
            this.eThermoregModeHeat = source.thermoregModeHeat
            this.eThermoregModeCool = source.thermoregModeCool
            this.isUndefined = source.isUndefined
        }

        return destination
    }

    /**
     * Each of the three mode reads sits in its own try block. If reading one throws, its default
     * is stored instead: Standard, FixFlowTemp or OnOffThermostat. The remaining fields still get
     * mapped.
     */
    override fun map(source: VirtualZoneInfoDto?, destination: VirtualZoneInfo): VirtualZoneInfo? {
        if (source == null) return null
        destination.apply {
            this.isUndefined = source.isUndefined
            this.heatRequestMode =
                try{ source.eHeatRequestMode }catch (e: Exception){eVirtHeatRequestModeDto.Standard }
            this.thermoregModeHeat =
                try {source.eThermoregModeHeat}catch (e: Exception){eVirtThermoregModeHeatDto.FixFlowTemp }
            this.thermoregModeCool =
                try {source.eThermoregModeCool}catch (e: Exception){eVirtThermoregModeCoolDto.OnOffThermostat}
        }

        return destination
    }

    /**
     * The from and to dates are written only when the holiday has a period. A missing bound inside
     * that period becomes DateHelper.utcNow. With no period at all, the destination's from and to
     * keep their previous values.
     */
    override fun map(source: BsbHoliday?, destination: BsbHolidayDto): BsbHolidayDto? {
        if (source == null) return null
        destination.apply {
            this.index = source.index
            this.isOutOfService = source.isOutOfService
            if(source.period != null) {
                this.from = source.period?.lowerBound ?: DateHelper.utcNow
                this.to = source.period?.upperBound ?: DateHelper.utcNow
            }
        }

        return destination
    }

    /**
     * The period is always rebuilt as Range(from, to) from the two DTO dates exactly as they
     * arrive.
     */
    override fun map(source: BsbHolidayDto?, destination: BsbHoliday): BsbHoliday? {
        if (source == null) return null
        destination.apply {
            index = source.index
            isOutOfService = source.isOutOfService
            period = Range(source.from, source.to)
        }

        return destination
    }

    /**
     * The timestamp comes in as ISO text and is parsed with LocalDateTime.parse, which throws on
     * text it cannot read. The fault fields and the isResettable and isBlocking flags are copied
     * as they are.
     */
    override fun map(source: BusErrorDto?, destination: BusError): BusError? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.utcTimestamp = LocalDateTime.parse(source.utcTimestamp)
            this.faultIndex = source.faultIndex
            this.multiplicity = source.multiplicity
            this.faultCode = source.faultCode
            this.priority = source.priority
            this.errorDescription = source.errorDescription
            this.isResettable = source.isResettable
            this.isBlocking = source.isBlocking
        }

        return destination
    }

    /**
     * Feature flags are copied one to one. Two enums need conversion: the weather provider by
     * name, which throws on an unknown name, and systemServices, which has a fallback.
     */
    override fun map(source: RemotePlantFeaturesDto?, destination: PlantFeatures): PlantFeatures? {
        if (source == null) return null
        destination.apply {
            this.hasSolar = source.hasSolar
            this.hasConventionalBoiler = source.hasConventionalBoiler
            this.hasCommercialBoiler =  source.hasCommercialBoiler
            this.isHpSystem = source.isHpSystem
            this.isHybridSystem =  source.isHybridSystem
            this.isCascadeSystem =  source.isCascadeSystem
            this.hasVirtualZones =  source.hasVirtualZones
            this.hasVmc =  source.hasVmc
            this.hasExtendedTimeProg =  source.hasExtendedTimeProg
            this.hasBoiler =  source.hasBoiler
            this.isPilotSupported =  source.isPilotSupported
            this.isVmcR2 =  source.isVmcR2
            this.isEvo2 =  source.isEvo2
            this.hasAutomaticThermoregulation =  source.hasAutomaticThermoregulation
            this.hasMetering =  source.hasMetering
            this.weatherProvider =  eWeatherProvider.valueOf(source.eWeatherProvider.name)
            this.hasFireplace =  source.hasFireplace
            this.isDhwHidden =  source.isDhwHidden
            this.isDhwBoilerPresent =  source.isDhwBoilerPresent
            this.isDhwModeChangeable =  source.isDhwModeChangeable
            this.isDhwProgSupported =  source.isDhwProgSupported
            this.isHvInputOff =  source.isHvInputOff
            this.hasSlp =  source.hasSlp
            this.bmsActive = source.bmsActive
            this.hasEm20 = source.hasEm20
            this.hasEm30 = source.hasEm30
            // Any exception while converting systemServices, for example a name missing from
            // eSystemServices, stores None instead of aborting the mapping.
            this.systemServices = try {  eSystemServices.valueOf(source.systemServices.name)} catch (e: Exception){ eSystemServices.None }
            this.hasTwoCoolingTemp = source.hasTwoCoolingTemp
            this.isHpCascadeSystem = source.isHpCascadeSystem
            this.hpCascadeConfig = source.hpCascadeConfig
            this.bufferTimeProgAvailable = source.bufferTimeProgAvailable
            this.hasDistinctHeatCoolSetpoints = source.hasDistinctHeatCoolSetpoints
            this.hasZoneNames = source.hasZoneNames
            this.preHeatingSupported = source.preHeatingSupported
            this.zigbeeActive = source.zigbeeActive
            this.hasSlpAloneOnBus = source.hasSlpAloneOnBus
            this.isSlpCascade = source.isSlpCascade
            this.hasZoneManagerStandAlone = source.hasZoneManagerStandAlone
            this.hasZeroColdWaterProg = source.hasZeroColdWaterProg
            this.hasGahp = source.hasGahp
            this.hasDhwTimeProgTemperatures = source.hasDhwTimeProgTemperatures
            this.isGSWHCommercialAloneOnBus = source.isGSWHCommercialAloneOnBus
        }
        return destination
    }

    /**
     * This is the reverse of the feature mapping. Both the weather provider and systemServices are
     * converted by name with no fallback, so a local entry that the DTO enum lacks throws
     * IllegalArgumentException.
     */
    override fun map(source: PlantFeatures?, destination: RemotePlantFeaturesDto): RemotePlantFeaturesDto? {
        if (source == null) return null
        destination.apply {
            this.hasSolar = source.hasSolar
            this.hasConventionalBoiler = source.hasConventionalBoiler
            this.hasCommercialBoiler =  source.hasCommercialBoiler
            this.isHpSystem = source.isHpSystem
            this.isHybridSystem =  source.isHybridSystem
            this.isCascadeSystem =  source.isCascadeSystem
            this.hasVirtualZones =  source.hasVirtualZones
            this.hasVmc =  source.hasVmc
            this.hasExtendedTimeProg =  source.hasExtendedTimeProg
            this.hasBoiler =  source.hasBoiler
            this.isPilotSupported =  source.isPilotSupported
            this.isVmcR2 =  source.isVmcR2
            this.isEvo2 =  source.isEvo2
            this.hasAutomaticThermoregulation =  source.hasAutomaticThermoregulation
            this.hasMetering =  source.hasMetering
            this.eWeatherProvider =  eWeatherProviderDto.valueOf(source.weatherProvider.name)
            this.hasFireplace =  source.hasFireplace
            this.isDhwHidden =  source.isDhwHidden
            this.isDhwBoilerPresent =  source.isDhwBoilerPresent
            this.isDhwModeChangeable =  source.isDhwModeChangeable
            this.isDhwProgSupported =  source.isDhwProgSupported
            this.isHvInputOff =  source.isHvInputOff
            this.hasSlp =  source.hasSlp
            this.bmsActive = source.bmsActive
            this.hasEm20 = source.hasEm20
            this.hasEm30 = source.hasEm30
            this.systemServices = eSystemServicesDto.valueOf(source.systemServices.name)
            this.hasTwoCoolingTemp = source.hasTwoCoolingTemp
            this.isHpCascadeSystem = source.isHpCascadeSystem
            this.hpCascadeConfig = source.hpCascadeConfig
            this.bufferTimeProgAvailable = source.bufferTimeProgAvailable
            this.hasDistinctHeatCoolSetpoints = source.hasDistinctHeatCoolSetpoints
            this.hasZoneNames = source.hasZoneNames
            this.preHeatingSupported = source.preHeatingSupported
            this.zigbeeActive = source.zigbeeActive
            this.hasSlpAloneOnBus = source.hasSlpAloneOnBus
            this.isSlpCascade = source.isSlpCascade
            this.hasZoneManagerStandAlone = source.hasZoneManagerStandAlone
            this.hasZeroColdWaterProg = source.hasZeroColdWaterProg
            this.hasGahp = source.hasGahp
            this.hasDhwTimeProgTemperatures = source.hasDhwTimeProgTemperatures
            this.isGSWHCommercialAloneOnBus = source.isGSWHCommercialAloneOnBus
        }


        return destination
    }

    /**
     * Outgoing data item mapping. The numeric range, the value, the options and the flags are
     * copied directly, and the kind, expiry and id are converted to plain values.
     */
    override fun map(
        source: DataItem?,
        destination: DataItemDto
    ): DataItemDto? {
        if (source == null) return null
        destination.apply {
            this.zone = source.zone
            // The kind is sent as the Int form of its value. When either kind or its value is
            // null, the DTO gets 1.
            this.kind = source.kind?.value?.toInt() ?: 1
            this.min = source.min
            this.max = source.max
            this.step = source.step
            this.value = source.value
            this.decimals = source.decimals
            this.options = source.options
            this.optionTexts = source.optionTexts
            this.isReadOnly = source.isReadOnly
            this.isError = source.isError
            this.isInvalid = source.isInvalid
            // The expiry is sent as LocalDateTime.toString output, which is ISO text that the
            // incoming overload can read back with parse. A null expiry stays null.
            this.expiresOn = source.expiresOn?.toString()
            this.unitLabel = source.unitLabel
            // The id is sent as the enum entry name. The incoming overload looks it up again with
            // eDataItemId.valueOf, so the names on both sides must match exactly.
            this.id = source.itemId.name
        }

        return destination
    }

    /**
     * Incoming data item mapping. The kind is taken as the DTO's eKind.
     */
    override fun map(source: DataItemDto?, destination: DataItem): DataItem?{
        if (source == null) return null
        destination.apply {
            this.zone = source.zone
            this.kind = source.eKind
            this.isReadOnly = source.isReadOnly
            this.isError = source.isError
            this.isInvalid = source.isInvalid
            this.value = source.value
            this.min = source.min
            this.max = source.max
            this.decimals = source.decimals
            // Both option lists are copied into RealmList instances with toRealmList, because the
            // local model fields are Realm lists.
            this.options = source.options.toRealmList()
            this.optionTexts = source.optionTexts.toRealmList()
            this.step = source.step
            this.expiresOn = source.expiresOn?.let { LocalDateTime.parse(it) }
            this.unitLabel = source.unitLabel
            // An id that has no eDataItemId entry of the same name makes valueOf throw
            // IllegalArgumentException, and the destination is then left part-filled.
            this.itemId = eDataItemId.valueOf(source.id)

        }

        return destination
    }

    /**
     * This works like the DataItem mapping but also carries prevValue. A missing kind falls back
     * to the value of eDataItemKindDto.Numeric, and the id is written with toString, not with
     * name.
     */
    override fun map(source: SetDataItem?, destination: SetDataItemDto): SetDataItemDto? {
        if (source == null) return null
        destination.apply {
            this.prevValue = source.prevValue
            this.zone = source.zone
            this.kind = source.kind?.value ?: eDataItemKindDto.Numeric.value
            this.min = source.min
            this.max = source.max
            this.step = source.step
            this.value = source.value
            this.decimals = source.decimals
            this.options = source.options
            this.optionTexts = source.optionTexts
            this.isReadOnly = source.isReadOnly
            this.isError = source.isError
            this.isInvalid = source.isInvalid
            this.expiresOn = source.expiresOn?.toString()
            this.unitLabel = source.unitLabel
            this.id = source.itemId.toString()
        }

        return destination
    }

    /**
     * The DTO values become the Realm list yValues. The sequence kind and period are matched by
     * entry name.
     */
    override fun map(source: SequenceDto, destination: Sequence): Sequence {
        destination.apply {
            this.yValues = source.values.toRealmList()
            this.kind = eSequenceKind.valueOf(source.kind.name)
            this.period = eSequencePeriod.valueOf(source.period.name)
        }

        return destination
    }

    /**
     * Fills the Velis plant data. timeP1 and remainingTime come from getter methods on the DTO,
     * not from plain fields.
     */
    override fun map(source: PlantDataDto?, destination: WhePlantData): WhePlantData? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.on = source.isOn
            this.ecoActive = source.isEcoActive
            this.availableShowers = source.availableShowers
            this.requestedShowers = source.requestedShowers
            this.maxRequestableShowers = source.maxRequestableShowers
            this.maxAvailableShowers = source.maxAvailableShowers
            this.waterTemperature = source.waterTemperature
            this.timeP1 = source.getTimeP1()
            this.showersP1 = source.showersP1
            this.remainingTime = source.getRemainingTime()
            this.processedRequestedShowers = source.processedRequestedShowers
            // The mode is matched on each entry's value field, but the state is matched on its
            // ordinal position. If nothing matches, for instance a state number past the last
            // entry, first throws NoSuchElementException.
            this.mode = eVelisPlantMode.values().first{ it.value == source.mode }
            this.state = eVelisPlantState.values().first{ it.ordinal == source.state }
        }

        return destination
    }

    /**
     * The contact channels and support links are copied field by field into the local SupportItem.
     */
    override fun map(source: SupportItemDto?, destination: SupportItem): SupportItem? {
        if (source == null) return null
        destination.apply {
            this.mail = source.mail
            this.phone = source.phone
            this.url = source.url
            this.whatsAppNumber = source.whatsAppNumber
            this.videoProductUrl = source.videoProductUrl
            this.videoProductUrl = source.videoProductUrl
            this.moreContactOptionsUrl = source.moreContactOptionsUrl
            this.discoverAppUrl = source.discoverAppUrl
            this.complainsUrl = source.complainsUrl
        }

        return destination
    }

    /**
     * Both videoTutorialUrl and videoProductUrl are filled from the DTO's single videoProductUrl.
     */
    override fun map(source: SupportItemDto?, destination: WheSupportItem): WheSupportItem? {
        if (source == null) return null
        destination.apply {
            this.phone = source.phone
            this.url = source.url
            this.whatsAppNumber = source.whatsAppNumber
            this.videoTutorialUrl = source.videoProductUrl
            this.videoProductUrl = source.videoProductUrl
            this.moreContactOptionsUrl = source.moreContactOptionsUrl
            this.discoverAppUrl = source.discoverAppUrl
            this.complainsUrl = source.complainsUrl
            this.mail = source.mail
        }

        return destination
    }

    /**
     * Fills the SE plant data. Its mode is found by matching each eSePlantMode value against the
     * DTO's mode number, and first throws when no entry matches.
     */
    override fun map(source: SePlantDataDto?, destination: WheSePlantData): WheSePlantData? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.on = source.isOn
            this.waterTemperature = source.waterTemperature
            this.processedRequestedTemperature = source.processedRequestedTemperature
            this.requestedTemperature = source.requestedTemperature
            this.boostRequestedTemperature = source.boostRequestedTemperature
            this.antilegionellaRunning = source.isAntilegionellaRunning
            this.heatRequest = source.isHeatRequest
            this.availableShowers = source.availableShowers
            this.mode = eSePlantMode.values().first { it.value == source.mode }
        }

        return destination
    }

    /**
     * Fills the MED plant data. The DTO's autoPowerOffAfterMinutes is stored as autoPowerOffTimer.
     */
    override fun map(source: MedPlantDataDto?, destination: WheMedPlantData): WheMedPlantData? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.on = source.isOn
            this.waterTemperature = source.waterTemperature
            this.processedRequestedTemperature = source.processedRequestedTemperature
            this.requestedTemperature = source.requestedTemperature
            this.antilegionellaRunning = source.isAntilegionellaRunning
            this.heatRequest = source.isHeatRequest
            this.remainingTime = source.remainingTime
            this.ecoActive = source.isEcoActive
            this.availableShowers = source.availableShowers
            this.powerOptionOn = source.isPowerOptionOn
            this.autoPowerOffTimer = source.autoPowerOffAfterMinutes
            this.mode = eMedPlantMode.values().first { it.value == source.mode}
            this.hemTouEnabled = source.isHemTouEnabled
            // The optional HEM time-of-use state and the multi-power option are converted by name
            // only when present. A null in the DTO stays null.
            this.hemTouState = source.mHemTouState?.let { eHemTouState.valueOf(it.name) }
            this.hemPeakManagementEnabled = source.isHemPeakManagementEnabled
            this.hemPeakManagementState = source.hemPeakManagementState
            this.hemSelfConsumptionEnabled = source.isHemSelfConsumptionEnabled
            this.hemSelfConsumptionState = source.hemSelfConsumptionState
            this.multiPowerOption = source.mMultiPowerOption?.let { eMultiPowerOption.valueOf(it.name) }
        }

        return destination
    }

    /**
     * Fills the SLP plant data. The plant mode and the heat-pump state are converted by name,
     * while the operative mode is found by ordinal position.
     */
    override fun map(source: SlpPlantDataDto?, destination: WheSlpPlantData): WheSlpPlantData? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.on = source.on
            this.boostOn = source.boostOn
            this.waterTemperature = source.waterTemperature
            this.comfortTemperature = source.comfortTemperature
            this.reducedTemperature = source.reducedTemperature
            this.processedRequestedTemperature = source.processedRequestedTemperature
            this.plantMode = eSlpPlantMode.valueOf(source.mPlantMode.name)
            this.operativeMode = eSlpOperativeMode.values()
                .first { it.ordinal == source.operativeMode }
            this.hpState = eSlpHpState.valueOf(source.mHpState.name)
            this.holidayUntil = source.mHolidayUntil
            this.hemTouEnabled = source.hemTouEnabled
            this.hemTouState = source.mHemTouState?.let{ eHemTouState.valueOf(it.name) }
            this.hemSelfConsumptionState = source.hemSelfConsumptionState
            this.hemPeakManagementState = source.hemPeakManagementState
            this.isHemSelfConsumptionEnabled = source.isHemSelfConsumptionEnabled
            this.isHemPeakManagementEnabled = source.isHemPeakManagementEnabled
            // The demand-response status, like the time-of-use state, is optional and stays null
            // when the DTO has none.
            this.bigMonoDemandResponseStatus = source.mBigMonoDemandResponseStatus?.let{ eBigMonoDemandResponseStatus.valueOf(it.name) }

        }

        return destination
    }

    /**
     * Fills the zone data. A missing comfort or economy variable is replaced by a default
     * NumericVariable, so these fields are never null after mapping.
     */
    override fun map(
        source: ZoneDataDto?,
        destination: ZoneData
    ): ZoneData? {
        if (source == null) return null
        destination.apply {
            this.roomTemp = source.roomTemp
            this.desiredRoomTemp = source.desiredRoomTemp
            // Guarda se mapNumericVariableDTOToNumericVariable restituisce null
            val comfortTemp: NumericVariable? = mapNumericVariableDTOToNumericVariable(source.comfortTemp, NumericVariable())
            this.comfortTemp = comfortTemp ?: NumericVariable()

            val economyTemp: NumericVariable? = mapNumericVariableDTOToNumericVariable(source.economyTemp, NumericVariable())
            this.economyTemp = economyTemp ?: NumericVariable()

            // The deroga goes through the DerogaDto overload, so a zone DTO without one leaves
            // deroga null.
            this.deroga = map(
                source.deroga,
                Deroga()
            )
            // The fireplace end time is parsed only when the DTO has it.
            this.fireplaceUntil = source.fireplaceUntil?.let { LocalDateTime.parse(it) }
            this.pilotOn = source.pilotOn
            this.heatRequest = source.heatRequest
            // The zone mode is resolved by the companion's _map. It adds the current value to the
            // allowed options and then turns every number into an eZoneMode entry.
            this.mode = source.mode.let {  _map(it, OptionVariable<eZoneMode>()) }
        }

        return destination
    }
    /**
     * Here expiresOn is parsed without any null guard, so the DTO must carry ISO date-time text
     * whenever a deroga is present.
     */
    override fun map(
        source: DerogaDto?,
        destination: Deroga
    ): Deroga? {
        if (source == null) return null
        destination.apply {
            this.temperature = source.temperature
            this.expiresOn = LocalDateTime.parse(source.expiresOn)
            this.enabled = source.enabled
        }

        return destination
    }

    /**
     * The expiry is written with toString, which produces the ISO text that the incoming deroga
     * overload parses.
     */
    override fun map(source: Deroga?, destination: DerogaDto): DerogaDto? {
        if (source == null) return null
        destination.apply {
            this.temperature = source.temperature
            this.expiresOn = source.expiresOn.toString()
            this.enabled = source.enabled
        }

        return destination
    }

    /**
     * Fills the BSB plant data. The two DHW temperature variables fall back to default
     * NumericVariable objects, and the probe and error flags are copied directly.
     */
    override fun map(
        source: BsbPlantDataDto?,
        destination: BsbPlantData
    ): BsbPlantData? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.dhwComfortTemp = mapNumericVariableDTOToNumericVariable(source.dhwComfortTemp, NumericVariable()) ?: NumericVariable()
            this.dhwReducedTemp = mapNumericVariableDTOToNumericVariable(source.dhwReducedTemp, NumericVariable()) ?: NumericVariable()
            this.dhwStorageTemp = source.dhwStorageTemp
            this.hasDhwStorageProbe = source.hasDhwStorageProbe
            this.outsideTemp = source.outsideTemp
            this.hasOutsideTempProbe = source.hasOutsideTempProbe
            this.dhwEnabled = source.dhwEnabled
            this.isDhwProgReadOnly = source.isDhwProgReadOnly
            this.outsideTempError = source.outsideTempError
            this.dhwStorageTempError = source.dhwStorageTempError
            // The DHW mode goes through _map with eBsbDhwMode, which has the same value-matching
            // rules as the zone mode.
            this.dhwMode = source.dhwMode.let { _map(it, OptionVariable<eBsbDhwMode>()) }
        }


        return destination
    }

    /**
     * Fills the BSB zone data. Each of the four heating and cooling setpoint variables falls back
     * to a default NumericVariable when the DTO lacks it.
     */
    override fun map(
        source: BsbZoneDataDto?,
        destination: BsbZoneData
    ): BsbZoneData? {
        if (source == null) return null
        destination.apply {
            this.isHeatingActive = source.isHeatingActive
            this.isCoolingActive = source.isCoolingActive
            this.hasRoomSensor = source.hasRoomSensor
            this.chComfortTemp = mapNumericVariableDTOToNumericVariable(source.chComfortTemp, NumericVariable()) ?: NumericVariable()
            this.chReducedTemp = mapNumericVariableDTOToNumericVariable(source.chReducedTemp, NumericVariable()) ?: NumericVariable()
            this.coolComfortTemp = mapNumericVariableDTOToNumericVariable(source.coolComfortTemp, NumericVariable()) ?: NumericVariable()
            this.coolReducedTemp = mapNumericVariableDTOToNumericVariable(source.coolReducedTemp, NumericVariable()) ?: NumericVariable()

            this.roomTemp = source.roomTemp
            this.heatOrCoolRequest = source.heatOrCoolRequest
            this.chProtectionTemp = source.chProtectionTemp
            this.coolProtectionTemp = source.coolProtectionTemp
            this.useReducedOperationModeOnHoliday = source.useReducedOperationModeOnHoliday
            this.desiredRoomTemp = source.desiredRoomTemp
            this.roomTempError = source.roomTempError
            // The BSB zone mode is resolved through _map into eBsbZoneMode entries.
            this.mode = source.mode.let { _map(it, OptionVariable<eBsbZoneMode>()) }
        }

        return destination
    }


    /**
     * Fills the local CatProfile. Every nullable text field of the DTO is stored as an empty
     * string when missing, and nextMaintenance is copied as is.
     */
    override fun map(
        source: CatProfileDto?,
        destination: CatProfile
    ): CatProfile? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId ?: ""
            this.name = source.name
            this.isReadOnly = source.readOnly
            this.phone = source.phone  ?: ""
            this.address = source.address  ?: ""
            this.admin1Name = source.admin1Name  ?: ""
            this.admin2Name = source.admin2Name  ?: ""
            this.city = source.city  ?: ""
            this.countryCode = source.countryCode  ?: ""
            this.nextMaintenance = source.nextMaintenance
            this.url = source.url  ?: ""
            this.email = source.email  ?: ""
            this.gatewayId = source.gatewayId  ?: ""
        }

        return destination
    }
    /**
     * This is the reverse of the profile mapping. The fields are copied straight across, and the
     * local isReadOnly is written to readOnly.
     */
    override fun map(
        source: CatProfile?,
        destination: CatProfileDto
    ): CatProfileDto? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.name = source.name
            this.address = source.address
            this.city = source.city
            this.countryCode = source.countryCode
            this.admin1Name = source.admin1Name
            this.admin2Name = source.admin2Name
            this.phone = source.phone
            this.readOnly = source.isReadOnly
            this.nextMaintenance = source.nextMaintenance
            this.email = source.email
            this.url = source.url
        }

        return destination
    }

    /**
     * The step type is converted by entry name, and an unknown name throws. The x and y values
     * pass through unchanged.
     */
    override fun map(source: FuncStepItemDto?, destination: WheStepItem): WheStepItem? {
        if (source == null) return null
        destination.apply {
            this.type = eFuncStepType.valueOf(source.eType.name)
            this.x = source.x
            this.y = source.y
        }
        return destination
    }

    /**
     * Outgoing step mapping. It converts the type by name into eFuncStepTypeDto and copies the
     * coordinates.
     */
    override fun map(source: WheStepItem?, destination: FuncStepItemDto): FuncStepItemDto? {
        if (source == null) return null
        destination.apply {
            this.eType = eFuncStepTypeDto.valueOf(source.type.name)
            this.x = source.x
            this.y = source.y
        }


        return destination
    }

    override fun map(source: ZoneData?, destination: ZoneDataDto): ZoneDataDto? {
        if (source == null) return null
        destination.apply {
            this.roomTemp = source.roomTemp
            this.desiredRoomTemp = source.desiredRoomTemp
            // The local temperature variables go through the private helper. If the helper returns
            // null, an empty NumericVariableDto is sent instead.
            this.comfortTemp = mapNumericVariableToNumericVariableDTO(source.comfortTemp, NumericVariableDto()) ?: NumericVariableDto()
            this.economyTemp = mapNumericVariableToNumericVariableDTO(source.economyTemp, NumericVariableDto()) ?: NumericVariableDto()
            this.heatRequest = source.heatRequest
            // A null deroga is replaced by a new Deroga before mapping. Because that input is
            // never null, the DerogaDto overload always returns a DTO, and the zone DTO always has
            // a deroga.
            this.deroga = map(source.deroga ?: Deroga(), DerogaDto()) ?: DerogaDto()
            this.fireplaceUntil = source.fireplaceUntil?.toString()
            this.pilotOn = source.pilotOn
            this.mode = OptionVariableDto().also { option ->
                option.allowedOptions = source.mode?.allowedOptions?.map{ it.ordinal }
                // The current option is written as its ordinal, so an entry at position 2 is sent
                // as 2. When mode or its value is null, 0 is sent.
                option.value = when{ source.mode != null && source.mode!!.value != null-> source.mode!!.value!!.ordinal else -> 0 }
            }
        }

        return destination
    }

    /**
     * Builds a BusError from a cloud blocking-error notification. The timestamp is assigned
     * directly without parsing. isBlocking is not written, so the destination keeps whatever value
     * it already held.
     */
    override fun map(source: BlockingErrorNotification?, destination: BusError): BusError? {
        if (source == null) return null
        destination.apply {
            this.gatewayId = source.gatewayId
            this.utcTimestamp = source.utcTimestamp
            this.faultIndex = source.faultIndex
            this.multiplicity = source.multiplicity
            this.faultCode = source.faultCode
            this.priority = source.priority
            this.errorDescription = source.errorDescription
            this.isResettable = source.isResettable
        }

        return destination
    }


    override fun map(source: MenuItemInfoDto?, destination: MenuItemInfo): MenuItemInfo? {
        if (source == null) return null
        destination.apply {
            this.nodeId = source.nodeId
            this.text = source.text
            this.readOnly = source.readOnly
            this.continuousRead = source.continuousRead
            this.isEnum = source.isEnum
            this.value = source.value
            this.minValue = source.minValue
            this.maxValue = source.maxValue
            this.unitLabel = source.unitLabel
            this.decimals = source.decimals
            this.options = source.options
            this.step = source.step
            // The menu entry is found by matching each eMenuItem value against the value of the
            // DTO's id. An unmatched value makes first throw NoSuchElementException.
            this.menuItem = eMenuItem.values().first{ it.value == source.id.value }
        }

        return destination
    }

    /**
     * Every nullable text field of the location is sent as an empty string when missing. The
     * numeric ids, the coordinates and the radius are copied as they are.
     */
    override fun map(source: Location?, destination: LocationDto): LocationDto? {
        if (source == null) return null
        destination.apply {
            this.countryCode = source.countryCode  ?: ""
            this.address = source.address  ?: ""
            this.cityName = source.cityName  ?: ""
            this.cityId = source.cityId
            this.admin1Name = source.admin1Name  ?: ""
            this.admin1Id = source.admin1Id
            this.admin2Name = source.admin2Name  ?: ""
            this.admin2Id = source.admin2Id
            this.postalCode = source.postalCode  ?: ""
            this.latitude = source.latitude
            this.longitude = source.longitude
            this.radius = source.radius
        }

        return destination
    }

    /**
     * This is the reverse of the location mapping. Text fields are copied without any default, so
     * nulls from the DTO reach the local model unchanged.
     */
    override fun map(source: LocationDto?, destination: Location): Location? {
        if (source == null) return null
        destination.apply {
            this.countryCode = source.countryCode
            this.address = source.address
            this.cityName = source.cityName
            this.cityId = source.cityId
            this.admin1Name = source.admin1Name
            this.admin1Id = source.admin1Id
            this.admin2Name = source.admin2Name
            this.admin2Id = source.admin2Id
            this.postalCode = source.postalCode
            this.latitude = source.latitude
            this.longitude = source.longitude
            this.radius = source.radius
        }
        return destination
    }

    /**
     * Returns null for a missing DTO, which is why every caller in this class adds a fallback to a
     * new NumericVariable. Otherwise it copies step, min, max and value into the given
     * destination.
     */
    private fun mapNumericVariableDTOToNumericVariable(
        source: NumericVariableDto?,
        destination: NumericVariable
    ): NumericVariable? {
        if (source == null) return null
        destination.apply {
            this.step = source.step
            this.min = source.min
            this.max = source.max
            this.value = source.value
        }
        return destination
    }

    /**
     * The outgoing twin of the helper above. It returns null for a missing local variable, and
     * ZoneData mapping replaces that null with an empty NumericVariableDto.
     */
    private fun mapNumericVariableToNumericVariableDTO(
        source: NumericVariable?,
        destination: NumericVariableDto
    ): NumericVariableDto? {
        if (source == null) return null
        destination.apply {
            this.step = source.step
            this.min = source.min
            this.max = source.max
            this.value = source.value
        }
        return destination
    }

    /**
     * The companion holds _map, the private reified helper that resolves option numbers into
     * entries of any enum type chosen by the caller.
     */
    companion object
{
    // The current value is always added to the allowed options before they are resolved to enum entries
    private inline fun <reified T : Enum<T>> _map(src: OptionVariableDto, destination: OptionVariable<T>): OptionVariable<T>{
        // Works on a mutable copy of the allowed numbers, so the DTO's own list is not changed. A
        // null list starts out empty.
        val allowedOptions = src.allowedOptions?.toMutableList() ?: mutableListOf()
        // If the current value is not already allowed, it is appended. For example, allowed [1, 2]
        // with value 3 becomes [1, 2, 3], while value 2 leaves [1, 2] unchanged. A null allowed
        // list with value 2 becomes [2].
        if (!allowedOptions.contains(src.value)) allowedOptions.add(src.value)
        destination.apply {
            // T's entries must implement EnumWithValue, otherwise the cast throws
            // ClassCastException. If no entry's value equals the DTO value, first throws
            // NoSuchElementException.
            this.value = enumValues<T>().first{ (it as EnumWithValue).value == src.value }
            // Each allowed number is resolved in the same way, keeping list order, so the appended
            // current value always ends up among the allowed entries.
            this.allowedOptions = allowedOptions.map { c -> enumValues<T>().first{ (it as EnumWithValue).value == c } }
        }
        return destination
    }

}


}
