/*
 * Answers the cache-expiration questions with one rule: cached data counts as expired only when it
 * is missing. Lists of bus errors, WHE settings, step items, sequences and energy accounts also
 * count as expired when they are empty. Every other check, including the holiday list, looks only
 * for null. Nothing here reads timestamps or ages. A caller that passes this policy therefore
 * refetches only what it has never loaded, or loaded as an empty list of the first five kinds.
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
 * Holds no state, so one instance can serve any number of callers, and the same input always gives
 * the same answer.
 */
class MissingCacheExpirationPolicy : ICacheExpirationPolicy
{
    // Null or empty both count as expired. For example, an empty bus-error list returns true, so
    // the caller is asked to load it again; a list with one error returns false.
    override fun isExpiredListBusError(data: List<BusError>?): Boolean {
        return (data == null || data!!.isEmpty())
    }

    // Same null-or-empty rule as bus errors. A plant whose cached settings list is empty is
    // treated as never loaded.
    override fun isExpiredListWheSettings(data: List<WhePlantSetting>?): Boolean {
        return (data == null || data!!.isEmpty())
    }

    // Null or empty list both return true.
    override fun isExpiredWheStepItem(data: List<WheStepItem>?): Boolean {
        return (data == null || data!!.isEmpty())
    }

    // Null or empty list both return true.
    override fun isExpiredSequence(data: List<Sequence>?): Boolean {
        return (data == null || data!!.isEmpty())
    }

    // Null or empty list both return true, so an account list cached as empty is fetched again on
    // each check.
    override fun isExpiredEnergyAccount(data: List<EnergyAccount>?): Boolean {
        return (data == null || data!!.isEmpty())
    }

    // Unlike the five list checks above, only null counts as expired here. An empty holiday list
    // returns false and is kept, so a zone with no holidays is not refetched on each check.
    override fun isExpiredBbsHoliday(data: List<BsbHoliday>?): Boolean {
        return data == null
    }

    // From here on, each single-object check returns true only when nothing is cached. Any
    // non-null value is taken as fresh, whatever its content.
    override fun isExpiredBsbPlantData(data: BsbPlantData?): Boolean {
        return data == null
    }

    override fun isExpiredBsbZoneData(data: BsbZoneData?): Boolean {
        return data == null
    }

    override fun isExpiredCO2Report(data: CO2Report?): Boolean {
        return data == null
    }

    override fun isExpiredCatProfile(data: CatProfile?): Boolean {
        return data == null
    }

    override fun isExpiredConsumptionSettings(data: ConsumptionSettings?): Boolean {
        return data == null
    }

    override fun isExpiredDataItem(data: DataItem?): Boolean {
        return data == null
    }

    override fun isExpiredMedPlantData(data: WheMedPlantData?): Boolean {
        return data == null
    }

    override fun isExpiredPlantFeatures(data: PlantFeatures?): Boolean {
        return data == null
    }

    override fun isExpiredRemoteControl(data: RemoteControl?): Boolean {
        return data == null
    }

    override fun isExpiredSePlantData(data: WheSePlantData?): Boolean {
        return data == null
    }

    override fun isExpiredSlpPlantData(data: WheSlpPlantData?): Boolean {
        return data == null
    }

    override fun isExpiredSupportItem(data: SupportItem?): Boolean {
        return data == null
    }

    override fun isExpiredTimeProg(data: TimeProg?): Boolean {
        return data == null
    }

    override fun isExpiredVmcSynoptic(data: VmcSynoptic?): Boolean {
        return data == null
    }

    override fun isExpiredWhePlantData(data: WhePlantData?): Boolean {
        return data == null
    }

    override fun isExpiredWheSlpTimeProg(data: WheSlpTimeProg?): Boolean {
        return data == null
    }

    override fun isExpiredWheSupportItem(data: WheSupportItem?): Boolean {
        return data == null
    }

    override fun isExpiredWheTimeProg(data: WheTimeProg?): Boolean {
        return data == null
    }

    override fun isExpiredZoneData(data: ZoneData?): Boolean {
        return data == null
    }
}
