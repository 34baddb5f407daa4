/*
 * Declares the contract for deciding whether a cached value is stale. There is one method per
 * cached data type, each taking the value, or a list of values, as nullable and returning true
 * when it must be treated as expired. CacheExpirationPolicy implements it, answers true for null
 * or empty input and delegates the rest to subclass hooks.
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
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.SupportItem
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.VmcSynoptic
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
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
 * The companion fields in CacheExpirationPolicy are typed as this interface, so callers depend
 * only on these methods.
 */
interface ICacheExpirationPolicy {

    // incapsula la logica per valutare se un elemento in cache sia o meno scaduto

    fun isExpiredListBusError(data: List<BusError>?) : Boolean

    /**
     * In CacheExpirationPolicy this also returns true when the latest login token was obtained
     * after the data's lastUpdate; isExpiredCatProfile follows the same rule.
     */
    fun isExpiredPlantFeatures(data: PlantFeatures?) : Boolean

    fun isExpiredBsbPlantData(data: BsbPlantData?): Boolean

    /**
     * The base implementation reports items flagged as error or invalid as expired.
     */
    fun isExpiredDataItem(data: DataItem?) : Boolean

    fun isExpiredCatProfile(data: CatProfile?) : Boolean

    fun isExpiredBsbZoneData(data: BsbZoneData?) : Boolean

    fun isExpiredZoneData(data: ZoneData?) : Boolean

    fun isExpiredRemoteControl(data: RemoteControl?) : Boolean

    fun isExpiredTimeProg(data: TimeProg?) : Boolean

    /**
     * For lists, the base implementation checks against the plant of the first element's gatewayId
     * and returns true on an empty list.
     */
    fun isExpiredSequence(data: List<Sequence>?) : Boolean

    fun isExpiredEnergyAccount(data: List<EnergyAccount>?) : Boolean

    fun isExpiredCO2Report(data: CO2Report?) : Boolean

    fun isExpiredConsumptionSettings(data: ConsumptionSettings?) : Boolean

    /**
     * Takes BSB holiday entries; the base implementation reports the list as expired when it is
     * null or empty.
     */
    fun isExpiredBbsHoliday(data: List<BsbHoliday>?) : Boolean

    fun isExpiredSupportItem(data: SupportItem?) : Boolean

    fun isExpiredWhePlantData(data: WhePlantData?) : Boolean

    fun isExpiredWheSupportItem(data: WheSupportItem?) : Boolean

    fun isExpiredWheStepItem(data: List<WheStepItem>?) : Boolean

    fun isExpiredSePlantData(data: WheSePlantData?) : Boolean

    fun isExpiredMedPlantData(data: WheMedPlantData?) : Boolean

    fun isExpiredSlpPlantData(data: WheSlpPlantData?) : Boolean

    fun isExpiredWheSlpTimeProg(data: WheSlpTimeProg?) : Boolean

    fun isExpiredWheTimeProg(data: WheTimeProg?) : Boolean

    fun isExpiredListWheSettings(data: List<WhePlantSetting>?) : Boolean

    fun isExpiredVmcSynoptic(data: VmcSynoptic?) : Boolean
}
