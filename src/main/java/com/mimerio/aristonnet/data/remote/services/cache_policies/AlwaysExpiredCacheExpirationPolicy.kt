/*
 * Supplies a cache expiration policy whose answer never depends on its input: each
 * doCheckIfExpired hook inherited from CacheExpirationPolicy is overridden to return true,
 * whatever item, list or plant it receives. The hooks read no state and keep none, so they give
 * the same result in any order and on any number of calls. Any code that consults this policy
 * about a cached value is told that the value is expired.
 */
package com.mimerio.aristonnet.data.remote.services.cache_policies

import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.CO2Report
import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.SupportItem
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.VmcSynoptic
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.ZoneData

/**
 * Has no constructor arguments and no fields, and only overrides hooks declared by
 * CacheExpirationPolicy.
 */
class AlwaysExpiredCacheExpirationPolicy : CacheExpirationPolicy() {

    /**
     * Ignores both the report and the plant, so a CO2Report cached a moment ago and one cached
     * long ago both return true, and a null plant changes nothing.
     */
    override fun doCheckIfExpiredCO2Report(report: CO2Report, plant: Plant?): Boolean = true

    /**
     * Never inspects the list, so an empty EnergyAccount list is also reported as expired.
     */
    override fun doCheckIfExpiredEnergyAccount(data: List<EnergyAccount>, plant: Plant?): Boolean = true

    override fun doCheckIfExpiredDataItem(data: DataItem, plant: Plant?): Boolean = true

    override fun doCheckIfExpiredConsumptionSettings(
        data: ConsumptionSettings,
        plant: Plant?
    ): Boolean = true

    /**
     * Unlike most hooks here, this one takes no plant, but its answer is still true.
     */
    override fun doCheckIfExpiredCatProfile(data: CatProfile): Boolean = true

    override fun doCheckIfExpiredRemoteControl(remoteControl: RemoteControl, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredPlantFeatures(plantFeatures: PlantFeatures, plant: Plant?): Boolean = true
    /**
     * Ignores both nullable context arguments, so a call where plant and plantFeatures are both
     * null still returns true.
     */
    override fun doCheckIfExpiredTimeProg(timeProg: TimeProg, plant: Plant?, plantFeatures: PlantFeatures?): Boolean = true
    override fun doCheckIfExpiredSupportItem(item: SupportItem, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredBsbHoliday(item: List<BsbHoliday>, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredBsbPlantData(item: BsbPlantData, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredBsbZoneData(item: BsbZoneData, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredZoneData(item: ZoneData, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredListHeaBusError(item: List<BusError>, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredSequenceHea(item: List<Sequence>, plant: Plant?): Boolean = true
    override fun doCheckIfExpiredVmcSynoptic(item: VmcSynoptic, plant: Plant?): Boolean = true
    /**
     * From here on the hooks take a WhePlant instead of a Plant; only the signature changes, not
     * the result.
     */
    override fun doCheckIfExpiredWhePlantData(item: WhePlantData, plant: WhePlant?): Boolean = true
    override fun doCheckIfExpiredWheSeData(item: WheSePlantData, plant: WhePlant?): Boolean = true

    override fun doCheckIfExpiredSlpData(item: WheSlpPlantData, plant: WhePlant?): Boolean = true
    override fun doCheckIfExpiredSlpTimeData(item: WheSlpTimeProg, plant: WhePlant?): Boolean = true
    override fun doCheckIfExpiredWheSupportItem(item: WheSupportItem, plant: WhePlant?): Boolean = true
    override fun doCheckIfExpiredMedData(item: WheMedPlantData, plant: WhePlant?): Boolean = true
    override fun doCheckIfExpiredListWheSettings(item: List<WhePlantSetting>, plant: WhePlant?): Boolean = true
    /**
     * Takes the same BusError list type as the Hea variant above and differs only in its plant
     * type; both return true.
     */
    override fun doCheckIfExpiredListWheBusError(item: List<BusError>, plant: WhePlant?): Boolean = true
    override fun doCheckIfExpiredSequenceWhe(item: List<Sequence>, plant: WhePlant?): Boolean = true
    override fun doCheckIfExpiredWheTimeProg(item: WheTimeProg, plant: WhePlant?): Boolean = true
    /**
     * The last hook follows the same rule: any WheStepItem list, empty or not, with or without a
     * plant, is reported as expired.
     */
    override fun doCheckIfExpiredWheStepItem(item: List<WheStepItem>, plant: WhePlant?): Boolean = true
}
