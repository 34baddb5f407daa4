/*
 * Converts demo-mode local models (cat profiles, data items, plant features, zones, locations,
 * step items, zone data and both packed weekly plan kinds) into their remote DTO counterparts.
 * Each of the nine overloads forwards its arguments unchanged to a core mapper resolved from Koin
 * and returns that mapper's result, so no mapping logic lives here. The caller always supplies the
 * destination instance alongside a nullable source.
 */
package com.mimerio.aristonnet.demo_portable.infrastracture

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
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoObjMapper
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DemoObjMapper : IDemoObjMapper, KoinComponent {

    /**
     * Resolved lazily by Koin's inject delegate: the mapper can be constructed before any module
     * is loaded, but the first map call fails if no ICoreObjMapper binding is registered by then.
     */
    private val coreObjMapper: ICoreObjMapper by inject()

    /**
     * The source may be null while the destination may not; the result stays nullable because the
     * core mapper decides what is returned, including for a null source.
     */
    override fun map(source: CatProfile?, destination: CatProfileDto): CatProfileDto? = coreObjMapper.map(source, destination)


    override fun map(source: DataItem?, destination: DataItemDto): DataItemDto? = coreObjMapper.map(source, destination)


    override fun map(source: PlantFeatures?, destination: RemotePlantFeaturesDto): RemotePlantFeaturesDto? = coreObjMapper.map(source, destination)


    override fun map(source: Zone?, destination: ZoneDto): ZoneDto? = coreObjMapper.map(source, destination)


    override fun map(source: Location?, destination: LocationDto): LocationDto? = coreObjMapper.map(source, destination)


    /**
     * The pairing is asymmetric: a WheStepItem maps to FuncStepItemDto, not to a DTO named after
     * it.
     */
    override fun map(source: WheStepItem?, destination: FuncStepItemDto): FuncStepItemDto? = coreObjMapper.map(source, destination)

    override fun map(source: ZoneData?, destination: ZoneDataDto): ZoneDataDto? = coreObjMapper.map(source, destination)

    override fun map(source: PackedWeeklyPlan?, destination: PackedWeeklyPlanDto): PackedWeeklyPlanDto? = coreObjMapper.map(source, destination)

    override fun map(source: PackedWheWeeklyPlan?, destination: PackedWheWeeklyPlanDto): PackedWheWeeklyPlanDto? = coreObjMapper.map(source, destination)
}
