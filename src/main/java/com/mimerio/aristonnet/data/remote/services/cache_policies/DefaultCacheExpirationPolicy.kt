/*
 * Decides, for each cached model type, whether a locally stored copy is too old and must be
 * fetched again. Each check compares the record's lastUpdate with a time span. The span depends on
 * the link type, on whether the record's gateway is the current one in app state, and on a scaling
 * factor. An age strictly greater than the span means expired. Most checks, on finding a stale
 * record, stamp lastUpdate with a fresh timestamp and write it back through the injected Realm
 * database, so repeating the check within the span returns false. Some checks also treat a
 * measurement-system or culture mismatch as expired regardless of age.
 */
package com.mimerio.aristonnet.data.remote.services.cache_policies

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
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
import com.mimerio.aristonnet.data.local.models.eDataItemSemantic
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.data.remote.dto.eGwLinkTypeDto
import com.mimerio.aristonnet.helpers.DataItemHelper
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Open so subclasses can override single checks. mFactor multiplies the minute and hour spans of
 * many checks, so 2.0 turns a 5-minute window into 10. Several checks use fixed 1- and 5-minute
 * spans that ignore it.
 */
open class DefaultCacheExpirationPolicy(
    private val mFactor: Double = 1.0
) : CacheExpirationPolicy(), KoinComponent {
    /**
     * Koin resolves these lazily on first access, so they must be registered before any check
     * runs. appState supplies currentGatewayId, which several checks use to shorten their window.
     */
    private val appState: IReadOnlyAppState by inject()
    /**
     * Supplies localeName, which is compared with the culture of Enum data items.
     */
    private val appEnvironment: IAppEnvironment by inject()
    /**
     * Every stamped record is saved back through the repository matching its type.
     */
    private val database: IRealmDatabase by inject()

    /**
     * One stale error expires the whole list. Every entry is then re-stamped and saved, so the
     * list ages as one unit. An empty list makes any() false and is never expired.
     */
    override fun doCheckIfExpiredListWheBusError(data: List<BusError>, whePlant: WhePlant?): Boolean {
        if (data == null) return true

        // With mFactor 1.0 this is 5 minutes. An entry last updated 5 minutes 1 second ago expires
        // the list; one updated exactly 5 minutes ago does not, because the test is strictly
        // greater.
        val timeSpan = TimeSpan.fromMinutes(5.0 * mFactor)

        if (data.any { DateHelper.subtract(DateHelper.utcNow, it.lastUpdate) > timeSpan }) {
            data.forEach {
                it.lastUpdate = DateHelper.utcNow
                database.busErrorRealm.addOrUpdate(it)
            }

            return true
        }

        return false
    }

    /**
     * Same all-or-nothing rule as the Whe variant, but a WiFi-linked plant gets 2 minutes instead
     * of 5. A null plant falls into the 5-minute branch.
     */
    override fun doCheckIfExpiredListHeaBusError(data: List<BusError>, plant: Plant?): Boolean {
        if (data == null) return true

        val span = if (plant?.linkType == eGwLinkTypeDto.WiFi)
        { TimeSpan.fromMinutes(2.0 * mFactor) }
        else
        { TimeSpan.fromMinutes(5.0 * mFactor) }

        if (data.any { DateHelper.subtract(DateHelper.utcNow, it.lastUpdate) > span }) {
            data.forEach {
                it.lastUpdate = DateHelper.utcNow
                database.busErrorRealm.addOrUpdate(it)
            }

            return true
        }

        return false
    }

    /**
     * A 6-hour window scaled by mFactor; plant is not consulted. After stamping, only the first
     * caller in a window sees true.
     */
    override fun doCheckIfExpiredPlantFeatures(plantFeatures: PlantFeatures, plant: Plant?): Boolean {
        if (plantFeatures == null) return true

        val timeSpan = TimeSpan.fromHours(6.0 * mFactor)

        if (DateHelper.subtract(DateHelper.utcNow, plantFeatures.lastUpdate) > timeSpan) {
            plantFeatures.lastUpdate = DateHelper.utcNow
            database.plantFeaturesRealm.addOrUpdate(plantFeatures)

            return true
        }

        return false
    }

    /**
     * The 2-minute window needs both a WiFi link and the record's gateway equal to
     * appState.currentGatewayId. Otherwise, including for a null plant, 5 minutes applies.
     */
    override fun doCheckIfExpiredBsbPlantData(data: BsbPlantData, plant: Plant?): Boolean {
        if (data == null) return true

        var timeSpan = TimeSpan.fromMinutes(5.0 * mFactor)

        if (plant?.linkType == eGwLinkTypeDto.WiFi && appState.currentGatewayId == data.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(2.0 * mFactor)
        }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.bsbPlantDataRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * Never stamps or saves, so the same stale item keeps returning true on every call. A mismatch
     * with the plant's measurement system, or an Enum item whose culture differs from the app
     * locale, expires the item at once, so a unit or language change forces a refetch.
     */
    override fun doCheckIfExpiredDataItem(dataItem: DataItem, plant: Plant?): Boolean {
        // Two nulls compare equal and fall through. A null item checked against a plant that has a
        // measurement system returns true here.
        if (dataItem?.measurementSystem != plant?.measurementSystem) {
            return true
        }

        if (dataItem?.kind == eDataItemKindDto.Enum && dataItem.culture != appEnvironment.localeName) {
            return true
        }

        val timeSpan: TimeSpan

        // Slow-changing measures are cached longer than setpoints, settings and secondary measures
        when(dataItem?.let { DataItemHelper.semantic(it) }) {
            // Any other semantic, and a null dataItem, reaches the else branch and throws
            // IllegalArgumentException. Callers must therefore pass items with one of these four
            // semantics.
            eDataItemSemantic.Setpoint,
            eDataItemSemantic.Setting,
            eDataItemSemantic.SecondaryMeasure -> {
                timeSpan = if (plant?.linkType == eGwLinkTypeDto.WiFi) {
                    TimeSpan.fromMinutes(2.0 * mFactor)
                }
                else {
                    TimeSpan.fromMinutes(5.0 * mFactor)
                }
            }

            // Example with mFactor 1.0 on a non-WiFi plant: a slow measure lasts 15 minutes and a
            // setpoint 5. Over WiFi they last 3 and 2 minutes.
            eDataItemSemantic.SlowChangingMeasure -> {
                timeSpan = if (plant?.linkType == eGwLinkTypeDto.WiFi) {
                    TimeSpan.fromMinutes(3.0 * mFactor)
                }
                else {
                    TimeSpan.fromMinutes(15.0 * mFactor)
                }
            }

            else -> throw(IllegalArgumentException())
        }

        // The !! is reached only with a non-null item, because a null one has already returned or
        // thrown above.
        return (DateHelper.subtract(DateHelper.utcNow, dataItem!!.lastUpdate) > timeSpan)
    }

    /**
     * Whe-plant windows are fixed and ignore mFactor. The window is 1 minute when this data's
     * gateway is the current one in app state and 5 minutes otherwise; link type is not
     * considered.
     */
    override fun doCheckIfExpiredWhePlantData(plantData: WhePlantData, plant: WhePlant?): Boolean {
        if (plantData == null) return true

        var timeSpan = TimeSpan.fromMinutes(5.0)

        if (appState.currentGatewayId == plantData.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(1.0)
        }

        if (DateHelper.subtract(DateHelper.utcNow, plantData.lastUpdate) > timeSpan) {
            plantData.lastUpdate = DateHelper.utcNow
            database.whePlantDataRealm.addOrUpdate(plantData)

            return true
        }

        return false
    }

    /**
     * The current-gateway test uses the plant's gatewayId, not the item's. A null plant gets the
     * 1-minute window only if currentGatewayId is also null.
     */
    override fun doCheckIfExpiredWheSupportItem(supportItem: WheSupportItem, plant: WhePlant?): Boolean {
        if (supportItem == null) return true

        var timeSpan = TimeSpan.fromMinutes(5.0)

        if (appState.currentGatewayId == plant?.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(1.0)
        }

        if (DateHelper.subtract(DateHelper.utcNow, supportItem.lastUpdate) > timeSpan) {
            supportItem.lastUpdate = DateHelper.utcNow
            database.wheSupportItemRealm.addOrUpdate(supportItem)

            return true
        }

        return false
    }

    /**
     * All-or-nothing like the bus-error lists, with a fixed 5-minute window and no gateway
     * shortening. An empty list is never expired.
     */
    override fun doCheckIfExpiredListWheSettings(settings: List<WhePlantSetting>, plant: WhePlant?): Boolean {
        if (settings == null) return true

        val timeSpan = TimeSpan.fromMinutes(5.0)

        if (settings.any { DateHelper.subtract(DateHelper.utcNow, it.lastUpdate) > timeSpan }) {
            settings.forEach {
                it.lastUpdate = DateHelper.now
                database.whePlantSettingRealm.addOrUpdate(it)
            }

            return true
        }

        return false
    }

    /**
     * Same all-or-nothing rule: one step older than 5 minutes re-stamps and saves every step.
     */
    override fun doCheckIfExpiredWheStepItem(item: List<WheStepItem>, plant: WhePlant?): Boolean {
        if (item == null) return true

        val timeSpan = TimeSpan.fromMinutes(5.0)

        if (item.any { DateHelper.subtract(DateHelper.utcNow, it.lastUpdate) > timeSpan }) {
            for (data in item) {
                data.lastUpdate = DateHelper.now
                database.wheStepItemRealm.addOrUpdate(data)
            }
            return true
        }

        return false
    }

    /**
     * Same gateway-based 1- or 5-minute rule as WhePlantData, persisted to its own repository.
     */
    override fun doCheckIfExpiredWheSeData(data: WheSePlantData, plant: WhePlant?): Boolean {
        if (data == null) return true

        var timeSpan = TimeSpan.fromMinutes(5.0)

        if (appState.currentGatewayId == data.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(1.0)
        }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.wheSePlantDataRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * Same 1- or 5-minute gateway rule, unscaled.
     */
    override fun doCheckIfExpiredMedData(data: WheMedPlantData, plant: WhePlant?): Boolean {
        if (data == null) return true

        var timeSpan = TimeSpan.fromMinutes(5.0)

        if (appState.currentGatewayId == data.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(1.0)
        }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.wheMedPlantDataRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * Same 1- or 5-minute gateway rule, unscaled.
     */
    override fun doCheckIfExpiredSlpData(data: WheSlpPlantData, plant: WhePlant?): Boolean {
        if (data == null) return true

        var timeSpan = TimeSpan.fromMinutes(5.0)

        if (appState.currentGatewayId == data.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(1.0)
        }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.wheSlpPlantDataRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * Same 1- or 5-minute gateway rule, applied to the time program's own gatewayId.
     */
    override fun doCheckIfExpiredSlpTimeData(data: WheSlpTimeProg, plant: WhePlant?): Boolean {
        if (data == null) return true

        var timeSpan = TimeSpan.fromMinutes(5.0)

        if (appState.currentGatewayId == data.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(1.0)
        }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.wheSlpTimeProgRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * No gateway shortcut here: the window is always 5 minutes, unscaled.
     */
    override fun doCheckIfExpiredWheTimeProg(data: WheTimeProg, plant: WhePlant?): Boolean {
        if (data == null) return true

        val timeSpan = TimeSpan.fromMinutes(5.0)

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.wheTimeProgRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * The window is 24 hours times mFactor, so a factor of 0.5 gives 12 hours.
     */
    override fun doCheckIfExpiredCatProfile(profile: CatProfile): Boolean {
        if (profile == null) return true

        val timeSpan = TimeSpan.fromHours(24 * mFactor)

        if (DateHelper.subtract(DateHelper.utcNow, profile.lastUpdate) > timeSpan) {
            profile.lastUpdate = DateHelper.utcNow
            database.catProfileRealm.addOrUpdate(profile)

            return true
        }

        return false
    }

    /**
     * Only reports age: it leaves lastUpdate and the database untouched, so every call returns
     * true while the record stays stale. The window rule matches BsbPlantData.
     */
    override fun doCheckIfExpiredBsbZoneData(data: BsbZoneData, plant: Plant?): Boolean {
        if (data == null) return true

        var span = TimeSpan.fromMinutes(5.0 * mFactor)

        if (plant?.linkType == eGwLinkTypeDto.WiFi && appState.currentGatewayId == data.gatewayId) {
            span = TimeSpan.fromMinutes(2.0 * mFactor)
        }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > span) {
            return true
        }

        return false
    }

    /**
     * A null plant has a null measurement system, so any zone with a non-null system is expired
     * immediately. Zones with matching systems use the WiFi 2-minute or default 5-minute window.
     */
    override fun doCheckIfExpiredZoneData(data: ZoneData, plant: Plant?): Boolean {
        if (data == null || plant?.measurementSystem != data.measurementSystem) return true

        val span = if (plant?.linkType == eGwLinkTypeDto.WiFi)
        { TimeSpan.fromMinutes(2.0 * mFactor) }
        else
        { TimeSpan.fromMinutes(5.0 * mFactor) }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > span) {
            data.lastUpdate = DateHelper.utcNow
            database.zoneDataRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * A null plant counts as expired without stamping. Otherwise the window is 30 minutes times
     * mFactor.
     */
    override fun doCheckIfExpiredRemoteControl(data: RemoteControl, plant: Plant?): Boolean {
        if (data == null || plant == null) return true

        val timeSpan = TimeSpan.fromMinutes(30.0 * mFactor)

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.remoteControlRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * All three inputs must be present, so missing plant features alone make the program expired,
     * even though features are not used further. After the measurement-system test, WiFi gets 2
     * minutes and other links get 5.
     */
    override fun doCheckIfExpiredTimeProg(data: TimeProg, plant: Plant?, plantFeatures: PlantFeatures?): Boolean {
        if (data == null || plant == null || plantFeatures == null) return true

        if (plant.measurementSystem != data.measurementSystem) return true

        val span = if (plant.linkType == eGwLinkTypeDto.WiFi)
        { TimeSpan.fromMinutes(2.0 * mFactor) }
        else
        { TimeSpan.fromMinutes(5.0 * mFactor) }

        if (DateHelper.subtract(DateHelper.utcNow, data.lastUpdate) > span) {
            data.lastUpdate = DateHelper.utcNow
            database.timeProgRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * Unlike the bus-error lists, only the first stale element is stamped and saved before
     * returning true. Later stale elements stay stale and expire the list again on following
     * calls. An empty list returns false.
     */
    override fun doCheckIfExpiredSequenceHea(data: List<Sequence>, plant: Plant?): Boolean {
        val timeSpan = TimeSpan.fromHours(2.0 * mFactor)

        for (sequence in data!!) {
            if (DateHelper.subtract(DateHelper.utcNow, sequence.lastUpdate) > timeSpan) {
                sequence.lastUpdate = DateHelper.utcNow
                database.sequenceRealm.addOrUpdate(sequence)

                return true
            }
        }

        return false
    }

    /**
     * Same first-stale rule as the heating variant and the same sequenceRealm; plant is not used.
     */
    override fun doCheckIfExpiredSequenceWhe(data: List<Sequence>, plant: WhePlant?): Boolean {
        val timeSpan = TimeSpan.fromHours(2.0 * mFactor)

        for (sequence in data!!) {
            if (DateHelper.subtract(DateHelper.utcNow, sequence.lastUpdate) > timeSpan) {
                sequence.lastUpdate = DateHelper.utcNow
                database.sequenceRealm.addOrUpdate(sequence)

                return true
            }
        }

        return false
    }

    /**
     * The window is 2 hours times mFactor. One stale account is stamped per call, so three stale
     * accounts make three consecutive calls return true.
     */
    override fun doCheckIfExpiredEnergyAccount(data: List<EnergyAccount>, plant: Plant?): Boolean {
        val timeSpan = TimeSpan.fromHours(2.0 * mFactor)

        for (account in data!!) {
            if (DateHelper.subtract(DateHelper.utcNow, account.lastUpdate) > timeSpan) {
                account.lastUpdate = DateHelper.utcNow
                database.energyAccountRealm.addOrUpdate(account)

                return true
            }
        }

        return false
    }

    /**
     * A single report with a 2-hour window scaled by mFactor, stamped on expiry.
     */
    override fun doCheckIfExpiredCO2Report(data: CO2Report, plant: Plant?): Boolean {
        val timeSpan = TimeSpan.fromHours(2.0 * mFactor)

        if (DateHelper.subtract(DateHelper.utcNow, data!!.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.co2ReportRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * Settings change rarely, so the window is 24 hours times mFactor.
     */
    override fun doCheckIfExpiredConsumptionSettings(data: ConsumptionSettings, plant: Plant?): Boolean {
        val timeSpan = TimeSpan.fromHours(24 * mFactor)

        if (DateHelper.subtract(DateHelper.utcNow, data!!.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.consumptionSettingsRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * A WiFi link alone selects 2 minutes here, with no gateway test. The first-stale rule applies
     * as with sequences.
     */
    override fun doCheckIfExpiredBsbHoliday(data: List<BsbHoliday>, plant: Plant?): Boolean {
        var timeSpan = TimeSpan.fromMinutes(5.0 * mFactor)

        if (plant?.linkType == eGwLinkTypeDto.WiFi) {
            timeSpan = TimeSpan.fromMinutes(2.0 * mFactor)
        }

        for (item in data!!) {
            if (DateHelper.subtract(DateHelper.utcNow, item.lastUpdate) > timeSpan) {
                item.lastUpdate = DateHelper.utcNow
                database.bsbHolidayRealm.addOrUpdate(item)

                return true
            }
        }

        return false
    }

    /**
     * Fixed spans that ignore mFactor, shortened to 1 minute when the plant's gateway is the
     * current one. A null plant gets 1 minute only if currentGatewayId is also null.
     */
    override fun doCheckIfExpiredSupportItem(data: SupportItem, plant: Plant?): Boolean {
        var timeSpan = TimeSpan.fromMinutes(5.0)

        if (appState.currentGatewayId == plant?.gatewayId) {
            timeSpan = TimeSpan.fromMinutes(1.0)
        }

        if (DateHelper.subtract(DateHelper.utcNow, data!!.lastUpdate) > timeSpan) {
            data.lastUpdate = DateHelper.utcNow
            database.supportItemRealm.addOrUpdate(data)

            return true
        }

        return false
    }

    /**
     * The 2-minute window needs both a WiFi link and the synoptic's gateway matching the current
     * one. With mFactor 1.5 the windows become 3 and 7.5 minutes.
     */
    override fun doCheckIfExpiredVmcSynoptic(data: VmcSynoptic, plant: Plant?): Boolean {
        val span = if (plant?.linkType == eGwLinkTypeDto.WiFi && appState.currentGatewayId == data?.gatewayId)
        { TimeSpan.fromMinutes(2.0 * mFactor) }
        else
        { TimeSpan.fromMinutes(5.0 * mFactor) }

        if (DateHelper.subtract(DateHelper.utcNow, data!!.lastUpdate) > span) {
            data.lastUpdate = DateHelper.utcNow
            database.vmcSynopticsRealm.addOrUpdate(data)

            return true
        }

        return false
    }
}
