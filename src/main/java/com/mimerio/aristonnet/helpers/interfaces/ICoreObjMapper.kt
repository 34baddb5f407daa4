/*
 * Declares overloaded map functions that convert between remote DTOs (and one cloud message) and
 * local models, in both directions. Each call takes the source plus a destination instance of the
 * target type and returns that target type, so the compiler picks the overload from both argument
 * types together. Overloads with a nullable source return a nullable target. The packed plan, day
 * slice, Sequence and ScheduledShowers overloads take non-null sources and return non-null
 * results, except the two weekly-plan-to-DTO ones, which are nullable.
 */
package com.mimerio.aristonnet.helpers.interfaces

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
import com.mimerio.aristonnet.data.remote.dto.PackedDailyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PackedDaySliceDto
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PackedWheDailyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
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

/**
 * No overload has a default body, so every implementer must supply all of them, and any overload
 * added here must also be added to each implementation.
 */
interface ICoreObjMapper {
    fun map(source: BsbHolidayDto?, destination: BsbHoliday) : BsbHoliday?
    fun map(source: BsbZoneDataDto?, destination: BsbZoneData) : BsbZoneData?
    fun map(source: BsbPlantDataDto?, destination: BsbPlantData) : BsbPlantData?
    fun map(source: CatProfileDto?, destination: CatProfile) : CatProfile?
    fun map(source: RemoteLitePlantDto?, destination: Plant) : Plant?
    fun map(source: BusErrorDto?, destination: BusError) : BusError?
    fun map(source: PackedDailyPlanDto, destination: PackedDailyPlan) : PackedDailyPlan
    fun map(source: PackedWeeklyPlanDto, destination: PackedWeeklyPlan) : PackedWeeklyPlan
    fun map(source: SePlantDataDto?, destination: WheSePlantData) : WheSePlantData?
    fun map(source: MedPlantDataDto?, destination: WheMedPlantData) : WheMedPlantData?
    fun map(source: PlantDataDto?, destination: WhePlantData) : WhePlantData?
    fun map(source: BlockingErrorNotification?, destination: BusError) : BusError?
    fun map(source: VirtualZoneInfoDto?, destination: VirtualZoneInfo) : VirtualZoneInfo?
    fun map(source: LocationDto?, destination: Location) : Location?
    fun map(source: DerogaDto?, destination: Deroga) : Deroga?
    fun map(source: MenuItemInfoDto?, destination: MenuItemInfo) : MenuItemInfo?
    fun map(source: DataItemDto?, destination: DataItem) : DataItem?
    fun map(source: SlpPlantDataDto?, destination: WheSlpPlantData) : WheSlpPlantData?
    fun map(source: VelisPlantDto?, destination: WhePlant) : WhePlant?
    fun map(source: PackedWheDailyPlanDto, destination: PackedWheDailyPlan) : PackedWheDailyPlan
    /**
     * FuncStepItemDto pairs with WheStepItem here; a later overload maps WheStepItem back to
     * FuncStepItemDto.
     */
    fun map(source: FuncStepItemDto?, destination: WheStepItem) : WheStepItem?
    fun map(source: SupportItemDto?, destination: WheSupportItem) : WheSupportItem?
    fun map(source: PackedWheWeeklyPlanDto, destination: PackedWheWeeklyPlan) : PackedWheWeeklyPlan
    /**
     * Runs from model to DTO, against the direction of its neighbours; this is the sole overload
     * mentioning SetDataItem or SetDataItemDto.
     */
    fun map(source: SetDataItem?, destination: SetDataItemDto) : SetDataItemDto?
    fun map(source: ZoneDataDto?, destination: ZoneData) : ZoneData?
    fun map(source: SequenceDto, destination: Sequence) : Sequence
    fun map(source: SupportItemDto?, destination: SupportItem) : SupportItem?
    fun map(source: GmapsCountryBoundsDto?, destination: GmapsCountryBounds) : GmapsCountryBounds?
    fun map(source: RemotePlantFeaturesDto?, destination: PlantFeatures) : PlantFeatures?
    fun map(source: PlantFeatures?, destination: RemotePlantFeaturesDto) : RemotePlantFeaturesDto?
    fun map(source: ScheduledShowers, destination: ScheduledShowersDto) : ScheduledShowersDto
    fun map(source: ScheduledShowersDto, destination: ScheduledShowers) : ScheduledShowers
    /**
     * Every overload from here to the end maps a local model to its DTO.
     */
    fun map(source: ZoneData?, destination: ZoneDataDto) : ZoneDataDto?
    fun map(source: WheStepItem?, destination: FuncStepItemDto) : FuncStepItemDto?
    fun map(source: CatProfile?, destination: CatProfileDto) : CatProfileDto?
    fun map(source: PackedDailyPlan, destination: PackedDailyPlanDto) : PackedDailyPlanDto
    /**
     * Unlike PackedDailyPlan above, the weekly plan accepts a null source and has a nullable
     * result type, so callers must handle a null DTO.
     */
    fun map(source: PackedWeeklyPlan?, destination: PackedWeeklyPlanDto) : PackedWeeklyPlanDto?
    fun map(source: VirtualZoneInfo?, destination: VirtualZoneInfoDto) : VirtualZoneInfoDto?
    fun map(source: Zone?, destination: ZoneDto) : ZoneDto?
    fun map(source: Location?, destination: LocationDto) : LocationDto?
    fun map(source: Deroga?, destination: DerogaDto) : DerogaDto?
    fun map(source: PackedWheWeeklyPlan?, destination: PackedWheWeeklyPlanDto) : PackedWheWeeklyPlanDto?
    fun map(source: DataItem?, destination: DataItemDto) : DataItemDto?
    fun map(source: PackedWheDailyPlan, destination: PackedWheDailyPlanDto) : PackedWheDailyPlanDto
    fun map(source: BsbHoliday?, destination: BsbHolidayDto) : BsbHolidayDto?
    fun map(source: PackedDaySlice, destination: PackedDaySliceDto) : PackedDaySliceDto
}
