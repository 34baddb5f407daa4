/*
 * Backs a proactive-saving screen with four switches: eco zone temperatures, zone time
 * programming, geofencing and domestic hot water (DHW) temperature. refresh() loads the plant,
 * features, login, zones and plant data from the local database, decides which switches are
 * visible, and sets each visible switch's state by comparing stored values with thresholds in the
 * plant's units. The change methods either apply recommended saving values when a switch is off or
 * send caller-supplied values when it is on, through the operation queue. They rely on mGatewayId,
 * mZones and the thresholds that refresh() fills, so refresh() must run first, with at least one
 * zone stored.
 */
package com.mimerio.aristonnet.presentation.consumptions

import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.models.NumericVariable
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.ePlantMode
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eZoneMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.helpers.StandardScenarioFactory
import com.mimerio.aristonnet.operations.DataSynchronizationTaskAsyncOperation
import com.mimerio.aristonnet.operations.heating.ReloadDhwDataAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetBsbTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetDhwTemperatureAsyncOperation
import com.mimerio.aristonnet.operations.heating.SetTimeProgAsyncOperation
import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.presentation.weekly_prog_view_model.TimebarConverter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ConsumptionProactiveSavingViewModel : VwModelBase() {

    /**
     * Injected through Koin; used only to build the set-items requests in changeEcoTemp and
     * changeProg.
     */
    private val dataItemService: IDataItemService by inject()

    private var mGatewayId: String = ""
    /**
     * Thresholds in the plant's unit, set by refresh(): 10/20/18 when metric, 50/68/64 otherwise;
     * refreshDhw adds celsius10 to the recommended DHW temperature as the comfort limit.
     */
    var celsius10 = 0.0
    var celsius20 = 0.0
    var celsius18 = 0.0

    /**
     * mPlant, mFeatures and mUser are loaded only while still null, so they persist across
     * refreshes; mZones and mPlantData are re-read on every refresh().
     */
    private var mPlant: Plant? = null
    private var mUser: Login? = null
    private var mFeatures: PlantFeatures? = null
    private var mZones: List<Zone> = listOf()
    private var mPlantData: PlantData? = null

    init {
        // Registers the view model with the database as an entity change listener as soon as it is
        // constructed.
        database.addEntityChangeListener(this)
    }

    //    ---------------------------------------------------- BUSINESS ----------------------------------------------------
    //    ---------------------------------------------------- BUSINESS ----------------------------------------------------
    //    ---------------------------------------------------- BUSINESS ----------------------------------------------------

    val ecoTempState = ObservablePropertyEx(false)
    val progState = ObservablePropertyEx(false)
    val geoState = ObservablePropertyEx(false)
    val dhwState = ObservablePropertyEx(false)
    /**
     * 0.0 means not yet computed; refresh() fills it once from recommendedDhwTemp().
     */
    val dhwRecommendedTemp = ObservableProperty(0.0)
    val isDhwProgSupported = ObservableProperty(false)

    val firstZone = ObservableProperty(ZoneData())
    val dhwTemp = ObservableProperty(NumericVariable())
    val dhwComfortTemp = ObservableProperty(NumericVariable())
    val dhwEconomyTemp = ObservableProperty(NumericVariable())
    val unitOfMeasure = ObservableProperty(eMeasurementSystem.Metric)
    val isLoading = ObservableProperty(false)
    /**
     * Unit suffix for display, set by refresh() together with the thresholds.
     */
    var corF: String = ""

    /**
     * Lazily yields the DHW data item ids that reload() asks for, always starting with DhwMode and
     * DhwTemp. For example, a hybrid plant with a boiler and no DHW programming yields DhwMode,
     * DhwTemp, DhwStorageTemperature and HybridTankChargeMode.
     */
    fun dataItems(features: PlantFeatures): Iterable<eDataItemId> = sequence {
        yield(eDataItemId.DhwMode)
        yield(eDataItemId.DhwTemp)

        if (features.isDhwBoilerPresent == true)
            yield(eDataItemId.DhwStorageTemperature)

        if (features.isHybridSystem)
            yield(eDataItemId.HybridTankChargeMode)

        if (features.isHpSystem)
            yield(eDataItemId.IsDhwBoost)

        // A null isDhwProgSupported counts as unsupported, so the sequence ends here without the
        // time-program temperatures.
        if (features.isDhwProgSupported != true)
            return@sequence

        yield(eDataItemId.DhwTimeProgComfortTemp)
        yield(eDataItemId.DhwTimeProgEconomyTemp)
    }.asIterable()

    fun reload() {
        viewModelScope.launch {
            isLoading.value = true

            // Takes the snapshot with zone 0; missing features fall back to an empty
            // PlantFeatures, which also shapes the id list and the programming flag passed below.
            val snap = appState.takeSnapshot(0)
            val feat = database.plantFeaturesRealm.get(snap.currentGatewayId)
                ?: PlantFeatures()

            // Passes the alwaysExpired cache policy, so the reload does not reuse cached DHW data.
            val operation = ReloadDhwDataAsyncOperation(
                snap,
                CacheExpirationPolicy.alwaysExpired,
                dataItems(feat).toList(),
                feat.isDhwProgSupported ?: false,
                false
            )
            operationQueue.enqueue(operation)
            // isLoading stays true until this awaited operation completes.
            await(operation)

            isLoading.value = false
        }
    }

    override fun refresh() {
        mGatewayId = appState.currentGatewayId
        mPlant = mPlant ?: database.plantRealm.get(mGatewayId)
        mFeatures = mFeatures ?: database.plantFeaturesRealm.get(mGatewayId)
        mUser = mUser ?: database.loginRealm.tryGetMostRecent()
        mZones = database.zoneRealm.where(mGatewayId)?.sortedBy { it.zoneNumber } ?: listOf()
        mPlantData = database.plantDataRealm.get(mGatewayId)

        // Throws if the plant or its measurement system is not stored for the current gateway.
        unitOfMeasure.value = mPlant!!.measurementSystem!!
        corF = if(unitOfMeasure.value == eMeasurementSystem.Metric) "°C" else "°F"
        celsius10 = if(unitOfMeasure.value == eMeasurementSystem.Metric) 10.0 else 50.0
        celsius20 = if(unitOfMeasure.value == eMeasurementSystem.Metric) 20.0 else 68.0
        celsius18 = if(unitOfMeasure.value == eMeasurementSystem.Metric) 18.0 else 64.0

        // Computed only while still 0.0, so a value already set is kept on later refreshes.
        if (dhwRecommendedTemp.value == 0.0)
            dhwRecommendedTemp.value = recommendedDhwTemp()

        isDhwProgSupported.value = mFeatures?.isDhwProgSupported ?: false

        // first() throws when no zones are stored; a missing zone data record falls back to an
        // empty ZoneData.
        firstZone.value = database.zoneDataRealm.get(
            gatewayId = mGatewayId,
            zoneNumber = mZones.first().zoneNumber) ?: ZoneData()

        val isChina = mUser?.countryCode == "CN" || mUser?.countryCode == "CNH"
        // With null features both extra checks pass, so the eco switch then depends only on the
        // plant not being in cooling mode.
        val condEco = mPlantData?.plantMode?.value != ePlantMode.Cooling &&
                (mFeatures?.hasVirtualZones != true && mFeatures?.hasExtendedTimeProg != true)
        // The geofencing switch needs a non-Chinese login country, loaded features, ZigBee
        // inactive, BMS not active and pilot support.
        val condGeo = !isChina &&
                mFeatures != null &&
                !mFeatures!!.zigbeeActive &&
                !(mFeatures!!.bmsActive ?: false) &&
                mFeatures!!.isPilotSupported
        // Holds the hidden flag; a null features record leaves the DHW switch visible.
        val condDhw = mFeatures?.isDhwHidden ?: false

        //    -------------------------------- VISIBILITY
        ecoTempState.isVisible.value = condEco
        // The programming switch is always shown.
        progState.isVisible.value = true
        geoState.isVisible.value = condGeo
        dhwState.isVisible.value = condDhw == false

        //    -------------------------------- REFRESH
        if(ecoTempState.isVisible.value == true)
            // Only visible switches are recomputed, so a hidden switch keeps whatever state it
            // last had.
            refreshEcoTemp(mGatewayId)

        if(progState.isVisible.value == true)
            refreshProg(mGatewayId)

        if(geoState.isVisible.value == true)
            refreshGeo(mGatewayId)

        if(dhwState.isVisible.value == true)
            refreshDhw(mGatewayId)
    }

    /**
     * On only when every zone has comfort at most celsius20 and economy at most celsius18; a
     * missing data item counts as 0.0 and passes. For example, in metric a zone with comfort 21
     * turns the switch off.
     */
    private fun refreshEcoTemp(gatewayId: String) {
        val dataItemList = database.dataItemRealm.where(gatewayId)?.sortedBy { it.zone }
        ecoTempState.value =  mZones.all {
            val comfortTemp = dataItemList?.firstOrNull { it2 ->
                it2.zone == it.zoneNumber &&
                        it2.itemId == eDataItemId.ZoneComfortTemp
            }
            val economyTemp = dataItemList?.firstOrNull { it2 ->
                it2.zone == it.zoneNumber &&
                        it2.itemId == eDataItemId.ZoneEconomyTemp
            }

            (comfortTemp?.value ?: 0.0) <= celsius20 &&
                    (economyTemp?.value ?: 0.0) <= celsius18
        }
    }

    /**
     * On only when every zone is in TimeProg mode; a zone with no zone data yields null and turns
     * the switch off.
     */
    private fun refreshProg(gatewayId: String) {
        val zoneDataList = database.zoneDataRealm.where(gatewayId)?.sortedBy { it.zoneNumber } ?: listOf()
        progState.value = mZones.all {
            val zoneMode = zoneDataList.firstOrNull { it2 ->
                it2.zoneNumber == it.zoneNumber
            }?.mode?.value

            zoneMode == eZoneMode.TimeProg
        }
    }

    private fun refreshGeo(gatewayId: String) {
        // Only the first zone's geofence flag is checked, and the gateway must also appear in the
        // default preferences' geofencing set.
        val hasGeofence = mZones.first().geofenceDerogaEnabled
        val plantsWithGeofencing = database.preferenceRealm.getDefault().plantsWithGeofencing.contains(gatewayId)

        geoState.value = hasGeofence && plantsWithGeofencing
    }

    /**
     * With programming, on when comfort is at most recommended + celsius10 and economy at most the
     * recommended value. For example, metric with a recommended 55: comfort 65 and economy 55 give
     * on, comfort 66 gives off. Without programming, the single comfort temperature is compared
     * with the recommended value.
     */
    private fun refreshDhw(gatewayId: String) {
        if(isDhwProgSupported.value == true) {
            val tProgComf = mPlantData?.dhwTimeProgComfortTemp?.value ?: 0.0
            val tProgEco = mPlantData?.dhwTimeProgEconomyTemp?.value ?: 0.0

            dhwComfortTemp.value = mPlantData?.dhwTimeProgComfortTemp ?: NumericVariable()
            dhwEconomyTemp.value = mPlantData?.dhwTimeProgEconomyTemp ?: NumericVariable()
            dhwState.value = !(tProgComf > dhwRecommendedTemp.value + celsius10) && !(tProgEco > dhwRecommendedTemp.value)
        }
        else {
            val dhwT = mPlantData?.dhwComfortTemp?.value ?:0.0
            // Falls back to an empty value if plant data or its DHW comfort temperature is missing.
            dhwTemp.value = mPlantData?.dhwComfortTemp ?: NumericVariable()
            dhwState.value = !(dhwT > dhwRecommendedTemp.value)
        }
    }

    /**
     * Chooses by upper-cased plant country, with separate metric and imperial values; a missing
     * plant counts as non-metric, so it returns 118.0.
     */
    private fun recommendedDhwTemp() : Double {
        val country = mPlant?.location?.countryCode?.uppercase()
        val isMetric = mPlant?.measurementSystem == eMeasurementSystem.Metric
        return when (country) {
            "NL" -> if(isMetric) 55.0 else 130.0

            "DK" -> if(isMetric) 50.0 else 120.0

            "DE" -> if(isMetric) 60.0 else 140.0

            else -> if(isMetric) 48.0 else 118.0
        }
    }

    /**
     * When the switch is off, every zone is set to celsius20 comfort and celsius18 economy; when
     * it is on, both new values are required, otherwise it returns without sending anything.
     */
    suspend fun changeEcoTemp(newComfortTemp: Double? = null, newEconomyTemp: Double? = null) {
        val dataItemList = database.dataItemRealm.where(mGatewayId)?.sortedBy { it.zone } ?: listOf()
        val items = mutableListOf<SetDataItem>()

        var comfortTemp = newComfortTemp
        var economyTemp = newEconomyTemp

        if(ecoTempState.value == false) {
            comfortTemp = celsius20
            economyTemp = celsius18
        }
        else if(comfortTemp == null || economyTemp == null)
            return

        mZones.forEach {
            val comfortTmpDta = dataItemList.firstOrNull { it2 ->
                it2.zone == it.zoneNumber &&
                        it2.itemId == eDataItemId.ZoneComfortTemp
            }

            val economyTmpDta = dataItemList.firstOrNull { it2 ->
                it2.zone == it.zoneNumber &&
                        it2.itemId == eDataItemId.ZoneEconomyTemp
            }

            // While switching on, zones whose current values already meet the thresholds are
            // skipped; a missing item counts as 0.0 here too.
            if(ecoTempState.value == false &&
                (comfortTmpDta?.value ?: 0.0  <= celsius20) && (economyTmpDta?.value ?: 0.0  <= celsius18))
                return@forEach

            // A missing data item is replaced by an empty DataItem() when building the request.
            items.add(SetDataItem.new(comfortTmpDta ?: DataItem(), comfortTemp))
            items.add(SetDataItem.new(economyTmpDta ?: DataItem(), economyTemp))
        }

        // The snapshot uses the first zone's number; the request is enqueued even when every zone
        // was skipped and items is empty.
        val operation = DataSynchronizationTaskAsyncOperation(
            appState.takeSnapshot(mZones.first().zoneNumber),
            false
        ) {
            dataItemService.setItems(
                authToken = appState.authToken,
                gatewayId = mGatewayId,
                items = items
            )
        }
        operationQueue.enqueue(operation)
        operation.task.await()
    }

    suspend fun changeProg() {
        val items = mutableListOf<SetDataItem>()
        val zones = mutableListOf<Int>()
        // Toggles: when the switch is on, every zone goes to Manual; when it is off, zones go to
        // TimeProg.
        val state = if(progState.value == true) eZoneMode.Manual else eZoneMode.TimeProg

        mZones.forEach {
            val mode = database.dataItemRealm.tryGet(
                gatewayId = mGatewayId,
                zone = it.zoneNumber,
                itemId = eDataItemId.ZoneMode
            )
            val item = SetDataItem.new(mode ?: DataItem(), state.value)

            // Zones already in time programming are left untouched
            if(state == eZoneMode.TimeProg && mode?.value == eZoneMode.TimeProg.value.toDouble())
                return@forEach

            // zones records only the zones actually changed, which later feed
            // progScenarioToFamily.
            zones.add(it.zoneNumber)
            items.add(item)
        }

        // In demo mode nothing is sent, but the scenario follow-up below can still run.
        if(!appState.demoMode) {
            val operation = DataSynchronizationTaskAsyncOperation(
                appState.takeSnapshot(mZones.first().zoneNumber),
                false
            ) {
                dataItemService.setItems(
                    authToken = appState.authToken,
                    gatewayId = mGatewayId,
                    items = items
                )
            }
            operationQueue.enqueue(operation)
            operation.task.await()
        }

        // The follow-up runs only when features explicitly report no extended time programming
        // (null fails), the target is TimeProg and at least one zone changed.
        val cond = mFeatures?.hasExtendedTimeProg == false && state == eZoneMode.TimeProg && zones.any()

        if (cond) {
            // Launched separately in viewModelScope, so changeProg returns without waiting for the
            // scenario to be applied.
            viewModelScope.launch { progScenarioToFamily(zones) }
        }
    }

    internal suspend fun progScenarioToFamily(zones: List<Int>) {
        // Builds the fixed scenario from the standard family weekly plan; its hash is the plan's
        // shallowHashCode().
        val standardScnrFmly = StandardScenarioFactory.createFamily()
        val scnr = Scenario()

        scnr.name = "__Family__"
        scnr.weeklyPlan = standardScnrFmly
        scnr.hash = standardScnrFmly.shallowHashCode()

        zones.forEach { zoneNumber ->
            var progId = eProgId.values().first { it.value == zoneNumber }

            //      ------------- CHANGE PROG COOLING (IF NECESSARY)
            if(mPlant?.isBsb == false) {
                val isCoolingActive = mPlantData?.plantMode?.let { PlantModeHelper.isCooling(it) } ?: false

                if(isCoolingActive)
                    progId = ProgIdHelper.toCoolingProg(progId)
            }
            else {
               val bsbZoneDta = database.bsbZoneDataRealm.get(appState.currentGatewayId, zoneNumber)
               if (bsbZoneDta?.isCoolingActive == true)
                    progId = ProgIdHelper.toCoolingProg(progId)
            }

            val timeProg = database.timeProgRealm.getOrDefault(mGatewayId, progId)
            val weeklyPlan = timeProg.weeklyPlan
            val dataItemList = database.dataItemRealm.where(mGatewayId)?.sortedBy { it.zone }
            val comfortTemp = dataItemList?.firstOrNull { it.zone == zoneNumber  && it.itemId == eDataItemId.ZoneComfortTemp }
            val economyTemp = dataItemList?.firstOrNull { it.zone == zoneNumber && it.itemId == eDataItemId.ZoneEconomyTemp }
            var lastValue = false

            // The zone is skipped unless its current programming is a simple one
            for (day in DayOfWeek.entries) {
                val dailyPlan = weeklyPlan?.get(day)

                // A day with more than one slice leaves the zone unchanged.
                if ((dailyPlan?.slices?.size ?: 0) > 1) return@forEach

                val timebar = TimebarConverter.fromDailyPlan(
                    dailyPlan = dailyPlan ?: DailyPlan(),
                    comfortTemp = comfortTemp?.value ?: 0.0,
                    reducedTemp = economyTemp?.value ?: 0.0
                )
                // On every day except Sunday, the first quota's comfort flag must match the flag
                // kept from the previous day in iteration order, which starts at false; a mismatch
                // leaves the zone unchanged.
                if (day != DayOfWeek.Sunday && timebar.quotas?.first()?.isComfort != lastValue) return@forEach

                lastValue = timebar.quotas?.first()?.isComfort ?: false
            }

            // A missing weekly plan is replaced by an empty WeeklyPlan, which the scenario fills
            // in and which is then stored back on the time program.
            val plan = weeklyPlan ?: WeeklyPlan()
            scnr.apply(
                destination = plan,
                measurementSystem = timeProg.measurementSystem
            )

            timeProg.weeklyPlan = plan

            // The operation is enqueued without awaiting it; BSB plants use their own time-program
            // operation.
            if (mPlant?.isBsb == true)
                operationQueue.enqueue(
                    SetBsbTimeProgAsyncOperation(
                        appState.takeSnapshot(zoneNumber),
                        timeProg = timeProg
                    )
                )
            else
                operationQueue.enqueue(
                    SetTimeProgAsyncOperation(
                        appState.takeSnapshot(zoneNumber),
                        timeProg = timeProg
                    )
                )

            // Waits 150 ms before the next zone, so the per-zone enqueues are spaced out.
            delay(150)
        }
    }

    suspend fun changeDhw(newDhwTemp: Double? = null, newComfortTemp: Double? = null, newEconomyTemp: Double? = null) {
        var dhwTemp = newDhwTemp
        var comfortTemp = newComfortTemp
        var economyTemp = newEconomyTemp

        if(dhwState.value == false){
            // Switching on applies the recommended value, with comfort at recommended + 10 °C (18 °F).
            // Switching off requires the values for the active kind, otherwise it returns without
            // sending.
            dhwTemp = dhwRecommendedTemp.value
            // For example, German metric plants (recommended 60) get comfort 70 and economy 60.
            comfortTemp = dhwRecommendedTemp.value + (if(unitOfMeasure.value == eMeasurementSystem.Metric) 10.0 else 18.0)
            economyTemp = dhwRecommendedTemp.value
        }
        else
            if(isDhwProgSupported.value == true) {
                if(comfortTemp == null || economyTemp == null)
                    return
            }
            else if(dhwTemp == null)
                return

        // The snapshot uses the first zone's number taken from firstZone.
        val snap = appState.takeSnapshot(firstZone.value.zoneNumber)

        if(isDhwProgSupported.value == true) {
            // Missing comfort or economy values fall back to the currently stored time-program
            // temperatures.
            val operation = SetDhwTemperatureAsyncOperation(
                snap,
                SetDhwTemperatureAsyncOperation.eTempKind.TimeProg,
                comfortTemp ?: (dhwComfortTemp.value.value),
                economyTemp ?: (dhwEconomyTemp.value.value)
            )
            operationQueue.enqueue(operation)
            operation.task.await()
        }
        else {
            // Manual mode sends a single temperature and null for the second value, falling back
            // to the stored DHW comfort temperature.
            val operation = SetDhwTemperatureAsyncOperation(
                snap,
                SetDhwTemperatureAsyncOperation.eTempKind.Manual,
                dhwTemp ?: (this.dhwTemp.value.value),
                null
            )
            operationQueue.enqueue(operation)
            operation.task.await()
        }
    }
}
