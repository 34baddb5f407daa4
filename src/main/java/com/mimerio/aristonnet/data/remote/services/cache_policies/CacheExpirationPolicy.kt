/*
 * Decides whether cached plant data must be fetched again. Every public isExpired method treats
 * null or empty input as expired. Otherwise it loads the plant record for the data's gatewayId
 * from the injected Realm database and passes both to a protected abstract doCheckIfExpired hook
 * that each concrete policy implements. True means expired and false means still usable.
 * PlantFeatures and CatProfile also expire when the latest login token is newer than the data, and
 * bus errors and sequences pick a Whe or non-Whe hook from the app state's product type.
 */
package com.mimerio.aristonnet.data.remote.services.cache_policies

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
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
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Concrete policies extend this class and supply every doCheckIfExpired hook; the isExpired
 * wrappers here do the null checks and database lookups, so hooks never receive null data.
 */
open abstract class CacheExpirationPolicy : ICacheExpirationPolicy, KoinComponent {

    /**
     * Resolved lazily by Koin on first use; read only to branch between Whe and non-Whe checks for
     * bus errors and sequences.
     */
    private val appState : IReadOnlyAppState by inject()
    /**
     * Lazily injected store, queried on each check for the Plant, WhePlant, PlantFeatures or most
     * recent login record that belongs to the data.
     */
    private val database : IRealmDatabase by inject()

    /**
     * Each concrete policy is created once here, when the companion is first initialised, and
     * shared by every caller that picks a policy through these fields.
     */
    companion object {

        // riferimenti statici a tutte le implementazioni del policy per le cache
        val alwaysExpired  : ICacheExpirationPolicy = AlwaysExpiredCacheExpirationPolicy()

        val missing  : ICacheExpirationPolicy = MissingCacheExpirationPolicy()

        val default  : ICacheExpirationPolicy = DefaultCacheExpirationPolicy()


        val slow  : ICacheExpirationPolicy = SlowCacheExpirationPolicy()
    }


    // riferimenti esposti alle implementazioni del policy per le cache
    val alwaysExpired : ICacheExpirationPolicy get() = CacheExpirationPolicy.alwaysExpired
    /**
     * These instance getters forward to the companion, so reading missing from any policy object
     * returns the same shared instance as CacheExpirationPolicy.missing.
     */
    val missing : ICacheExpirationPolicy get() = CacheExpirationPolicy.missing
    val default : ICacheExpirationPolicy get() = CacheExpirationPolicy.default
    val slow : ICacheExpirationPolicy get() = CacheExpirationPolicy.slow

    // metodi dell'interfaccia; la verifica vera e propria è delegata alle sottoclassi

    override fun isExpiredListBusError(data: List<BusError>?) : Boolean {

        // Starts at true so a null or empty list counts as expired without touching the database;
        // every wrapper below uses the same default.
        var result = true

        if(!data.isNullOrEmpty())
            // Only the first element's gatewayId is used for the lookup, so every item in the list
            // is judged against that one plant; Whe products read whePlantRealm and all others
            // read plantRealm. The lookup result is nullable and is passed to the hook as is.
            result = if(appState.productType == eProductType.Whe) doCheckIfExpiredListWheBusError(data, database.whePlantRealm.get(data.first().gatewayId)) else doCheckIfExpiredListHeaBusError(data, database.plantRealm.get(data.first().gatewayId))

        return result
    }

    override fun isExpiredPlantFeatures(data: PlantFeatures?) : Boolean {

        var result = true

        if(data != null){

            // Fetches the latest login record; when there is none, the time comparison is skipped
            // and the hook alone decides.
            var login = database.loginRealm.tryGetMostRecent()

            // Data saved before the current auth token was obtained is always expired, whatever
            // the subclass would say: with a token obtained at 10:00 and lastUpdate at 09:30 the
            // result is true and the hook is not called.
            if(login != null && DateHelper.valueOrDefault(login.authTokenObtainedOn) > data.lastUpdate)
                result = true
            else
                result = doCheckIfExpiredPlantFeatures(data, database.plantRealm.get(data.gatewayId))
        }

        return result
    }

    override fun isExpiredBsbPlantData(data: BsbPlantData?): Boolean {
        var result = true

        if(data != null)
            // BSB plant data is matched to a Plant through plantRealm, not to a WhePlant.
            result = doCheckIfExpiredBsbPlantData(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredDataItem(data: DataItem?) : Boolean {

        var result = true

        // An item marked as error or invalid never reaches the hook, so it is always reported as
        // expired.
        if(data != null && !data.isError && !data.isInvalid)
            result = doCheckIfExpiredDataItem(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredWhePlantData(data: WhePlantData?) : Boolean {

        var result = true

        if(data != null)
            // Whe data types read whePlantRealm, so their hooks get a WhePlant instead of a Plant.
            result = doCheckIfExpiredWhePlantData(data, database.whePlantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredWheSupportItem(data: WheSupportItem?) : Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredWheSupportItem(data, database.whePlantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredListWheSettings(data: List<WhePlantSetting>?) : Boolean {

        var result = true

        if(!data.isNullOrEmpty())
            // As with bus errors, only the first setting's gatewayId picks the WhePlant passed to
            // the hook.
            result = doCheckIfExpiredListWheSettings(data, database.whePlantRealm.get(data.first().gatewayId))

        return result
    }

    override fun isExpiredWheStepItem(data: List<WheStepItem>?) : Boolean {

        var result = true

        if(!data.isNullOrEmpty())
            // The first step's gatewayId decides the WhePlant for the whole list.
            result = doCheckIfExpiredWheStepItem(data, database.whePlantRealm.get(data.first().gatewayId))

        return result
    }

    override fun isExpiredSePlantData(data: WheSePlantData?) : Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredWheSeData(data, database.whePlantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredMedPlantData(data: WheMedPlantData?) : Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredMedData(data, database.whePlantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredSlpPlantData(data: WheSlpPlantData?) : Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredSlpData(data, database.whePlantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredWheSlpTimeProg(data: WheSlpTimeProg?) : Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredSlpTimeData(data, database.whePlantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredWheTimeProg(data: WheTimeProg?) : Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredWheTimeProg(data, database.whePlantRealm.get(data.gatewayId))

        return result
    }

    /**
     * This is the one check whose hook receives no plant; the login lookup is its only database
     * access.
     */
    override fun isExpiredCatProfile(data: CatProfile?) : Boolean {

        var result = true

        if(data != null){

            // Same token-time rule as isExpiredPlantFeatures: a login token newer than lastUpdate
            // forces true.
            var login = database.loginRealm.tryGetMostRecent()

            if(login != null && DateHelper.valueOrDefault(login.authTokenObtainedOn) > data.lastUpdate)
                result = true
            else
                result = doCheckIfExpiredCatProfile(data)
        }

        return result
    }

    override fun isExpiredBsbZoneData(data: BsbZoneData?): Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredBsbZoneData(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredZoneData(data: ZoneData?): Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredZoneData(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredRemoteControl(data: RemoteControl?): Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredRemoteControl(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredTimeProg(data: TimeProg?): Boolean {

        var result = true

        if(data != null)
            // TimeProg is the only data whose hook also gets the PlantFeatures stored for the same
            // gateway, read alongside the Plant.
            result = doCheckIfExpiredTimeProg(data, database.plantRealm.get(data.gatewayId), database.plantFeaturesRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredSequence(data: List<Sequence>?): Boolean {

        var result = true

        if(!data.isNullOrEmpty())
            // Branches on product type like isExpiredListBusError, and the first sequence's
            // gatewayId chooses the plant for the whole list.
            result = if(appState.productType == eProductType.Whe) doCheckIfExpiredSequenceWhe(data, database.whePlantRealm.get(data.first().gatewayId)) else doCheckIfExpiredSequenceHea(data, database.plantRealm.get(data.first().gatewayId))

        return result
    }

    override fun isExpiredEnergyAccount(data: List<EnergyAccount>?): Boolean {

        var result = true

        if(!data.isNullOrEmpty())
            // The first account's gatewayId selects the Plant used for the whole list.
            result = doCheckIfExpiredEnergyAccount(data, database.plantRealm.get(data.first().gatewayId))

        return result
    }

    override fun isExpiredCO2Report(data: CO2Report?): Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredCO2Report(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredConsumptionSettings(data: ConsumptionSettings?): Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredConsumptionSettings(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredBbsHoliday(data: List<BsbHoliday>?): Boolean {

        var result = true

        if(!data.isNullOrEmpty())
            // Holiday lists likewise take their Plant from the first entry's gatewayId.
            result = doCheckIfExpiredBsbHoliday(data, database.plantRealm.get(data.first().gatewayId))

        return result
    }

    override fun isExpiredSupportItem(data: SupportItem?): Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredSupportItem(data, database.plantRealm.get(data.gatewayId))

        return result
    }

    override fun isExpiredVmcSynoptic(data: VmcSynoptic?): Boolean {

        var result = true

        if(data != null)
            result = doCheckIfExpiredVmcSynoptic(data, database.plantRealm.get(data.gatewayId))

        return result
    }








    /**
     * These are the hooks each concrete policy implements. The data is never null and lists are
     * never empty here. The nullable plant argument is whatever the database lookup returned.
     * Return true when the cached data must be treated as expired.
     */
    protected abstract fun doCheckIfExpiredPlantFeatures(data: PlantFeatures, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredBsbPlantData(data: BsbPlantData, plant : Plant?): Boolean

    protected abstract fun doCheckIfExpiredDataItem(data: DataItem, plant : Plant?) : Boolean

    /**
     * Receives only the profile, since isExpiredCatProfile does no gateway lookup.
     */
    protected abstract fun doCheckIfExpiredCatProfile(data: CatProfile) : Boolean

    protected abstract fun doCheckIfExpiredBsbZoneData(data: BsbZoneData, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredZoneData(data: ZoneData, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredRemoteControl(data: RemoteControl, plant : Plant?) : Boolean

    /**
     * Besides the Plant, receives the PlantFeatures for the same gateway, which may also be null.
     */
    protected abstract fun doCheckIfExpiredTimeProg(data: TimeProg, plant : Plant?, plantFeatures: PlantFeatures?) : Boolean

    /**
     * isExpiredListBusError and isExpiredSequence choose the Hea or Whe variant of these checks
     * from the product type, and only one of each pair runs per call.
     */
    protected abstract fun doCheckIfExpiredListHeaBusError(data: List<BusError>, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredListWheBusError(data: List<BusError>, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredSequenceHea(data: List<Sequence>, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredSequenceWhe(data: List<Sequence>, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredEnergyAccount(data: List<EnergyAccount>, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredCO2Report(data: CO2Report, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredConsumptionSettings(data: ConsumptionSettings, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredBsbHoliday(data: List<BsbHoliday>, plant : Plant?) : Boolean

    protected abstract fun doCheckIfExpiredSupportItem(data: SupportItem, plant : Plant?) : Boolean

    /**
     * The Whe hooks receive the WhePlant read from whePlantRealm instead of a Plant.
     */
    protected abstract fun doCheckIfExpiredWhePlantData(data: WhePlantData, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredWheSupportItem(data: WheSupportItem, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredWheStepItem(data: List<WheStepItem>, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredWheSeData(data: WheSePlantData, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredMedData(data: WheMedPlantData, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredSlpData(data: WheSlpPlantData, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredSlpTimeData(data: WheSlpTimeProg, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredWheTimeProg(data: WheTimeProg, whePlant : WhePlant?) : Boolean

    protected abstract fun doCheckIfExpiredListWheSettings(data: List<WhePlantSetting>, whePlant : WhePlant?) : Boolean

    /**
     * Called with the Plant record, like the other non-Whe hooks.
     */
    protected abstract fun doCheckIfExpiredVmcSynoptic(data: VmcSynoptic, plant : Plant?) : Boolean


}
