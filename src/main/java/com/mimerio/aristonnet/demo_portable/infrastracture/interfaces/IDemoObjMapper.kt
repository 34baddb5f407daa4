/*
 * Declares the conversion from local model objects to their remote DTO counterparts, with one
 * `map` overload per pair of types. Each overload takes a nullable source and a non-null
 * destination and returns a nullable DTO, so callers must handle a null result. The interface does
 * not say how a null source is treated or whether the returned object is the destination that was
 * passed in.
 */
package com.mimerio.aristonnet.demo_portable.infrastracture.interfaces

import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.PackedWheWeeklyPlan
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.remote.dto.CatProfileDto
import com.mimerio.aristonnet.data.remote.dto.DataItemDto
import com.mimerio.aristonnet.data.remote.dto.FuncStepItemDto
import com.mimerio.aristonnet.data.remote.dto.LocationDto
import com.mimerio.aristonnet.data.remote.dto.PackedWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.dto.RemotePlantFeaturesDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDataDto
import com.mimerio.aristonnet.data.remote.dto.ZoneDto

interface IDemoObjMapper {
    /**
     * The overloads differ only in parameter types, so when the source is a null literal, the
     * destination argument alone selects the overload; changing a destination type changes which
     * overload callers bind to.
     */
    fun map(source: CatProfile?, destination: CatProfileDto): CatProfileDto?

    fun map(source: DataItem?, destination: DataItemDto): DataItemDto?

    fun map(source: WheStepItem?, destination: FuncStepItemDto): FuncStepItemDto?

    fun map(source: Location?, destination: LocationDto): LocationDto?

    fun map(source: PackedWeeklyPlan?, destination: PackedWeeklyPlanDto): PackedWeeklyPlanDto?

    fun map(source: PackedWheWeeklyPlan?, destination: PackedWheWeeklyPlanDto): PackedWheWeeklyPlanDto?

    fun map(source: PlantFeatures?, destination: RemotePlantFeaturesDto): RemotePlantFeaturesDto?

    fun map(source: ZoneData?, destination: ZoneDataDto): ZoneDataDto?

    fun map(source: Zone?, destination: ZoneDto): ZoneDto?
}
