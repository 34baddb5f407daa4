/*
 * Shows and edits a water heater's weekly programme for the current gateway in one of two forms.
 * Split long pipe and Gswh plants use a comfort/reduced slice plan; all other plants use a list of
 * scheduled showers per day. refresh reads the stored plant and programme and fills mBarMap with
 * one Timebar per day, and the user's edits change only those bars and the dirty flags. save,
 * scenario matching and the edit methods rebuild the programme from the bars and send it through
 * the operation queue. The showerTimeProg flag and mPlant are set in refresh, so refresh must run
 * before the other methods.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheDailyPlan
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.operations.whe.ReloadWheTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetVelisGswhTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetVelisSlpTimeProgAsyncOperation
import com.mimerio.aristonnet.operations.whe.SetVelisTimeProgAsyncOperation
import com.mimerio.aristonnet.presentation.EventArgs

import kotlinx.coroutines.launch

class WheWeeklyProgViewModel(
    progId: eProgId,
    isScenarioPreview: Boolean = false
) : WeeklyProgViewModel(progId, isScenarioPreview) {

    /**
     * Plant cached by the last refresh. It stays null until refresh runs with a non-blank gateway
     * id, and save, getScenarios and apply all read it.
     */
    private var mPlant: WhePlant? = null
    /**
     * These hold the last comfort and reduced temperatures copied from stored plant data. refresh
     * overwrites the shown value only when the stored value has changed, so a local edit survives
     * a refresh. For example, with old 50 and stored 50, a user value of 55 stays; if stored
     * becomes 52, comfortTemp becomes 52.
     */
    private var oldComfortTemp: Double? = null
    private var oldReducedTemp: Double? = null

    /**
     * Always enabled. Each execution starts a new coroutine, so overlapping calls are filtered
     * only inside reloadAsync.
     */
    override var reload: IMvvmCommandT<Any> = MvvmCommandT(
        enabled = { true },
        action = { viewModelScope.launch { reloadAsync() } },
    )

    override suspend fun reloadAsync() {
        // False during the initial load signalled by isLoading. That load is tracked through
        // isLoading and is not blocked by the running check below.
        val isReloadWeeklyProg = !isLoading.value
        if (reload.running.value && isReloadWeeklyProg) {
            return
        }

        val appState = appState.takeSnapshot()
        // Clearing the dirty flags lets the refresh after the reload rewrite the bars, because
        // refresh returns early while isDirty is true.
        isDirty.value = false
        comfortTemp.isDirty.value = false
        reducedTemp.isDirty.value = false

        // Set only outside the initial load. This keeps a user-triggered reload from starting
        // twice.
        reload.running.value = !isLoading.value
        // If there is no plant for the gateway, both busy flags are cleared and nothing is
        // fetched.
        val whePlant = database.whePlantRealm.get(appState.currentGatewayId) ?: run {
            reload.running.value = false
            isLoading.value = false
            return
        }

        // alwaysExpired forces a fetch. The last argument tells the operation whether the plant is
        // a Gswh model.
        val op = ReloadWheTimeProgAsyncOperation(
            appState,
            CacheExpirationPolicy.alwaysExpired,
            isReloadWeeklyProg, whePlant.wheModelType == eWheModel.Gswh
        ).apply {
            operationQueue.enqueue(this)
            // Awaiting the operation keeps the busy flags set until it finishes.
            await(this)
        }

        reload.running.value = false
        isLoading.value = false
    }

    override fun refresh() {
        val appState = appState.takeSnapshot()
        // Returns when the gateway id is blank, whatever the current product is.
        if (mGatewayId.isNullOrBlank())
            return

        mPlant = database.whePlantRealm.get(mGatewayId)

        // Either plant kind uses the slice plan edited with comfort and reduced temperatures;
        // every other plant uses the shower plan.
        if (mPlant?.wheType == eWheType.SplitLongPipe || mPlant?.wheModelType == eWheModel.Gswh) {
            showerTimeProg = false
            canChangeTemperatures.value = true
            isComfortOrReducedMode.value = true
            val wheSlpTimeProg = database.wheSlpTimeProgRealm.get(mGatewayId)
            val weeklyPlan = wheSlpTimeProg?.weeklyPlan
            unitOfMeasure.value = mPlant?.umsys!!
            // Mode flags and unit are set first, but unsaved bar edits are never overwritten by
            // stored data.
            if (isDirty.value)
                return

            if (mPlant?.wheModelType == eWheModel.Gswh) {
                val gswhPlan = database.wheMedPlantDataRealm.get(appState.currentGatewayId)!!
                // Gswh plants have no reduced temperature. The fixed 16.0 is shown and is also
                // passed to the converter.
                hasReducedTemp = false
                if (oldComfortTemp != null && oldComfortTemp != gswhPlan.requestedTemperature) {
                    comfortTemp.value = gswhPlan.requestedTemperature
                    oldComfortTemp = gswhPlan.requestedTemperature
                }
                if (oldComfortTemp == null) {
                    comfortTemp.value = gswhPlan.requestedTemperature
                    oldComfortTemp = comfortTemp.value
                }
                reducedTemp.value = 16.0
                // Every day in mBarMap is rewritten, and a day without a stored plan gets an empty
                // Timebar.
                for (item in mBarMap) {
                    val dailyPlan = weeklyPlan?.get(item.key)
                    item.value.value =
                        dailyPlan?.let {
                            TimebarConverter.fromDailyPlan(
                                it,
                                gswhPlan.requestedTemperature,
                                16.0
                            )
                        }
                            ?: Timebar()
                }
            } else {
                val slpPlantData: WheSlpPlantData =
                    database.wheSlpPlantDataRealm.get(appState.currentGatewayId)!!

                // True only when the stored reduced temperature is strictly above 0.0.
                hasReducedTemp = slpPlantData.reducedTemperature > 0.0
                if (oldComfortTemp != null && oldComfortTemp != slpPlantData.comfortTemperature) {
                    comfortTemp.value = slpPlantData.comfortTemperature
                    oldComfortTemp = slpPlantData.comfortTemperature
                }
                if (oldReducedTemp != null && oldReducedTemp != slpPlantData.reducedTemperature) {
                    reducedTemp.value = slpPlantData.reducedTemperature
                    oldReducedTemp = slpPlantData.reducedTemperature
                }
                if (oldComfortTemp == null) {
                    comfortTemp.value = slpPlantData.comfortTemperature
                    oldComfortTemp = comfortTemp.value
                }
                if (oldReducedTemp == null) {
                    reducedTemp.value = slpPlantData.reducedTemperature
                    oldReducedTemp = reducedTemp.value
                }
                for (item in mBarMap) {
                    var dailyPlan = weeklyPlan?.get(item.key)
                    item.value.value =
                        dailyPlan?.let {
                            TimebarConverter.fromDailyPlan(
                                it,
                                slpPlantData.comfortTemperature,
                                slpPlantData.reducedTemperature
                            )
                        }
                            ?: Timebar()
                }
            }
        } else {
            showerTimeProg = true
            canChangeTemperatures.value = false
            isComfortOrReducedMode.value = false
            val wheTimeProg = database.wheTimeProgRealm.getOrDefault(mGatewayId)
            val weeklyPlan = wheTimeProg.weeklyPlan
            unitOfMeasure.value = mPlant?.umsys!!
            if (isDirty.value)
                return

            // Unlike the slice branch, a day missing from the dictionary keeps its previous bar.
            for (item in mBarMap) {
                val dailyPlan = weeklyPlan?.mDictionary?.get(item.key)
                if (dailyPlan != null)
                    item.value.value = TimebarConverter.fromDailyPlan(dailyPlan, showerTimeProg)
            }
        }
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        // Runs in the view model scope. The gateway check drops updates that arrive after the user
        // switched gateway.
        viewModelScope.launch {
            //If the current gatewayId no longer matches the one associated with this VM.
            if (appState.currentGatewayId != mGatewayId) return@launch
            refresh()
        }
    }

    override fun save() {
        val appState = appState.takeSnapshot()
        // The programme is rebuilt from the bars and the matching operation is enqueued without
        // being awaited. If a plant is both Gswh and split long pipe, the Gswh operation is used.
        if (mPlant?.wheType == eWheType.SplitLongPipe || mPlant?.wheModelType == eWheModel.Gswh) {
            if (mPlant?.wheModelType == eWheModel.Gswh) {
                val op =
                    SetVelisGswhTimeProgAsyncOperation(
                        appState,
                        wheSlpTimeProg(),
                        comfortTemp.value!!,
                        reducedTemp.value!!
                    )
                operationQueue.enqueue(op)
            } else if (mPlant?.wheType == eWheType.SplitLongPipe) {
                val op =
                    SetVelisSlpTimeProgAsyncOperation(
                        appState,
                        wheSlpTimeProg(),
                        comfortTemp.value!!,
                        reducedTemp.value!!
                    )
                operationQueue.enqueue(op)
            }
        } else {
            val weeklyPlan = wheTimeProg().weeklyPlan
            // When there is no weekly plan nothing is sent, yet the dirty flags below are still
            // cleared.
            weeklyPlan?.let {
                val op = SetVelisTimeProgAsyncOperation(appState, it)
                operationQueue.enqueue(op)
            }
        }

        isDirty.value = false
        isDirtyScheduling.value = false
    }

    override fun getScenarios(): List<Scenario> {
        // In shower mode, scenarios are filtered by plant type and unit system, so mPlant must
        // already be loaded.
        return if (showerTimeProg) {
            database.scenarioRealm.wheStandardAndUserDefined(
                mPlant!!.wheType!!,
                mPlant!!.umsys!!
            )
        } else database.scenarioRealm.standardAndUserDefined()
    }

    /**
     * The scenario is applied to the stored programme loaded here, and the bars are rebuilt from
     * that programme. This replaces any unsaved bar edits.
     */
    override fun applyScenario(scenario: Scenario) {
        val appState = appState.takeSnapshot(mZone)
        if (showerTimeProg) {
            val wheTimeProg = database.wheTimeProgRealm.get(appState.currentGatewayId)
            val weeklyPlan = wheTimeProg?.weeklyPlan
            weeklyPlan?.let { scenario.apply(it) }
            for (item in mBarMap) {
                val dailyPlan = weeklyPlan?.mDictionary?.get(item.key)
                item.value.value =
                    dailyPlan?.let { TimebarConverter.fromDailyPlan(it, true) } ?: Timebar()
            }
        } else {
            val wheTimeProg = database.wheSlpTimeProgRealm.get(appState.currentGatewayId)
            val weeklyPlan = wheTimeProg?.weeklyPlan
            // Nothing is applied when the plant's unit system is unknown; days without a plan keep
            // their bars.
            weeklyPlan?.let { plan -> mPlant?.umsys?.let { umsys -> scenario.apply(plan, umsys) } }
            for (item in mBarMap) {
                weeklyPlan?.get(item.key)?.let { apply(it, item.value, wheTimeProg!!) }
            }
        }

        // Marks the view dirty so refresh leaves the new bars alone and save persists them.
        isDirty.value = true
    }

    /**
     * Finds the first stored scenario equal to the programme rebuilt from the current bars. This
     * does nothing in preview mode.
     */
    override fun handleMatchScenarioSuppressorSurvived() {
        if (mIsScenarioPreview) return

        if (showerTimeProg) {
            val g = wheTimeProg()
            val s =
                database.scenarioRealm.matching(g.weeklyPlan!!, mPlant!!.wheType, mPlant!!.umsys)
                    .firstOrNull()

            selectedScenario.value = s

            if (s != null) {
                val name = s.name
                name.let {
                    // Built-in scenarios store placeholder names that are swapped for localized
                    // text; user-defined names are shown as they are.
                    scenarioName.value = if (!s.userDefined) {
                        when (it) {
                            "__Preset1__" -> textProvider.preset1
                            "__Preset2__" -> textProvider.preset2
                            else -> it
                        }
                    } else it
                }
            } else scenarioName.value = ""
        } else {
            val g = wheSlpTimeProg()
            val s = database.scenarioRealm.matching(g.weeklyPlan!!, mPlant!!.umsys).firstOrNull()

            selectedScenario.value = s

            if (s != null) {
                val name = s.name
                name.let {
                    scenarioName.value = if (!s.userDefined) {
                        when (it) {
                            "__NoLunch__" -> textProvider.noLunchScenario
                            "__AlwaysOn__" -> textProvider.alwaysOnScenario
                            "__Family__" -> textProvider.familyScenario
                            "__Midday__" -> textProvider.middayScenario
                            else -> it
                        }
                    } else it
                }
            } else scenarioName.value = ""
        }
    }

    /**
     * A blank or null name stores nothing. Otherwise the current bars are saved as a user-defined
     * scenario of the active kind, with its hash taken from the weekly plan.
     */
    override fun saveAsScenario(name: String?) {
        if (!name.isNullOrBlank()) {

            if (!showerTimeProg) {
                val g = wheSlpTimeProg()
                val scenario = Scenario().apply {
                    this.name = name
                    this.weeklyPlan = g.weeklyPlan
                    this.hash = g.weeklyPlan?.hashCode()!!
                    this.userDefined = true
                }
                database.scenarioRealm.addOrUpdate(scenario)
            } else {
                val g = wheTimeProg()
                val scenario = Scenario().apply {
                    this.name = name
                    this.wheWeeklyPlan = g.weeklyPlan
                    this.hash = g.weeklyPlan?.hashCode() ?: 0
                    this.isShowerScenario = true
                    this.userDefined = true
                }
                database.scenarioRealm.addOrUpdate(scenario)
            }
            mMatchScenarioSuppressor.notifyEvent(Unit, EventArgs())
        }
    }

    /**
     * Loads the stored or default slice programme for the current gateway and overwrites each day
     * from its bar. The result reflects unsaved edits, and every bar must be non-null.
     */
    private fun wheSlpTimeProg(): WheSlpTimeProg {
        val wheSlpTimeProg = database.wheSlpTimeProgRealm.getOrDefault(appState.currentGatewayId)
        for (item in mBarMap) {
            TimebarConverter.applyTimebar(item.value.value!!, wheSlpTimeProg, item.key)
        }
        return wheSlpTimeProg
    }

    override fun getDailyPlan(day: DayOfWeek): DailyPlan? {
        // Shower programmes have no slice daily plan.
        if (showerTimeProg) return null
        return wheSlpTimeProg().weeklyPlan?.get(day)
    }

    /**
     * The shower counterpart of wheSlpTimeProg, which also tells the converter whether the plant
     * is a Velis.
     */
    private fun wheTimeProg(): WheTimeProg {
        val wheTimeProg = database.wheTimeProgRealm.getOrDefault(appState.currentGatewayId)
        val whePlant = database.whePlantRealm.get(appState.currentGatewayId)
        val isVelis = whePlant?.wheType == eWheType.Velis
        for (item in mBarMap) {
            TimebarConverter.applyTimebar(item.value.value!!, wheTimeProg, item.key, isVelis)
        }
        return wheTimeProg
    }

    /**
     * The case is chosen by nullness: only daySlice adds a slice, both slices modify one, and only
     * oldDaySlice deletes one. The working programme is rebuilt from the bars first.
     */
    override fun manipulateDailyPlan(dayOfWeek: DayOfWeek, daySlice: DaySlice?, oldDaySlice: DaySlice?) {
        val slp = wheSlpTimeProg()
        val dailyPlan = slp.weeklyPlan?.get(dayOfWeek)

        if (daySlice == null && oldDaySlice == null) return

        var result: DailyPlan? = null

        // Add
        if (daySlice != null && oldDaySlice == null) result =
            dailyPlan?.add(
                daySlice.range.lowerBound,
                daySlice.roundedUpperBound,
                daySlice.temperatureId
            )?.second!!

        // Modify
        if (daySlice != null && oldDaySlice != null) {
            // For a modify, the plan is cleared and refilled with every slice except the old one,
            // then the new slice is added last.
            val others = dailyPlan?.slices?.filter { it != oldDaySlice }
            dailyPlan?.clear(slp.weeklyPlan!!)
            others?.forEach {
                dailyPlan!!.add(it.range.lowerBound, it.roundedUpperBound, it.temperatureId)
            }
            result =
                dailyPlan!!.add(
                    daySlice.range.lowerBound,
                    daySlice.roundedUpperBound,
                    daySlice.temperatureId
                ).second
        }

        // Delete
        if (daySlice == null && oldDaySlice != null) {
            val slices = dailyPlan?.slices

            // This is the fallback temperature used when the deleted slice is first in the list.
            // It takes the second slice when there are at least two slices, otherwise the only
            // one.
            var nextTemperatureId: Int? =
                slices?.get(Math.min(1, Math.max(0, dailyPlan!!.slices.size - 1)))?.temperatureId

            var modifiedSlices: MutableList<DaySlice>? = null

            if (dailyPlan != null && slices != null) {
                modifiedSlices = mutableListOf()

                var found = false
                // The deleted range is not left empty; it is refilled with the temperature of the
                // last slice before it. With A(1), B(2), C(1), deleting B gives A, C plus B's
                // range at 1. Deleting A gives B, C plus A's range at 2.
                for (slice in slices) {
                    if (slice == oldDaySlice) found = true
                    else {
                        if (!found) nextTemperatureId = slice.temperatureId
                        modifiedSlices.add(slice)
                    }
                }
            }

            if (modifiedSlices != null)
                modifiedSlices.add(DaySlice(
                    oldDaySlice.range.lowerBound,
                    oldDaySlice.roundedUpperBound,
                    nextTemperatureId!!))

            // result starts as the cleared plan, and each add replaces it with the plan that add
            // returns.
            result = dailyPlan?.clear(slp.weeklyPlan!!)!!
            modifiedSlices?.forEach {
                result = dailyPlan?.add(it.range.lowerBound, it.roundedUpperBound, it.temperatureId)?.second
            }
        }

        isDirtyScheduling.value = true
        // Falls back to the unchanged daily plan when no operation produced a result.
        slp.weeklyPlan!!.set(dayOfWeek, result ?: dailyPlan!!)
        apply(result ?: dailyPlan!!, mBarMap[dayOfWeek]!!, slp)
    }

    private fun apply(
        dailyPlan: DailyPlan,
        observable: ObservableProperty<Timebar>,
        timeProg: WheSlpTimeProg
    ) {
        // In ComfortOrReduced mode the bar is built from the two temperatures; otherwise it is
        // built from the unit system and the whole weekly plan.
        val result =
            if (timeProg.weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced) {
                TimebarConverter.fromDailyPlan(
                    dailyPlan,
                    comfortTemp.value!!,
                    reducedTemp.value!!
                )
            } else {
                mPlant?.umsys?.let {
                    TimebarConverter.fromDailyPlan(
                        dailyPlan,
                        it,
                        timeProg.weeklyPlan
                    )
                }
            }

        // When the unit system is unknown the bar is left unchanged.
        if (result != null)
            observable.value = result!!
    }

    override fun manipulateShowerPlant(
        day: DayOfWeek,
        oldTimeOfDay: TimeSpan?,
        newTimeOfDay: TimeSpan?,
        temperature: Double?,
        shower: Int?
    ) {
        val wheTimeProg: WheTimeProg = wheTimeProg()
        val dailyPlant: WheDailyPlan? = wheTimeProg.weeklyPlan?.mDictionary?.get(day)

        var oldTimeOfDay = oldTimeOfDay

        // An add at the time of the day's only shower is treated as an edit of that shower, which
        // prevents a duplicate.
        if (oldTimeOfDay == null && newTimeOfDay != null && dailyPlant != null) {
            val scheduledShowers: List<ScheduledShowers>? = dailyPlant.internalList
            if (scheduledShowers != null)
                if (scheduledShowers.size == 1)
                    if (scheduledShowers.first().timeOfDay == newTimeOfDay)
                        oldTimeOfDay = newTimeOfDay
        }

        // A removal deletes every shower at the old time, and an add appends a new entry. Any
        // other case replaces the showers at the old time with one at the new time. Adds and edits
        // require temperature and shower.
        if (oldTimeOfDay != null && newTimeOfDay == null) {
            dailyPlant?.internalList?.removeAll { it.timeOfDay == oldTimeOfDay }
        } else if (oldTimeOfDay == null && newTimeOfDay != null) {
            dailyPlant?.internalList?.let {
                ScheduledShowers().apply {
                    this.timeOfDay = newTimeOfDay
                    this.temperature = temperature!!
                    this.quantity = shower!!
                    it.add(this)
                }
            }
        } else {
            dailyPlant?.internalList?.removeAll { it.timeOfDay == oldTimeOfDay }
            dailyPlant?.internalList?.let {
                ScheduledShowers().apply {
                    this.timeOfDay = newTimeOfDay!!
                    this.temperature = temperature!!
                    this.quantity = shower!!
                    it.add(this)
                }
            }
        }

        isDirtyScheduling.value = true

        // The bar is updated only when the day exists in the stored programme.
        if (dailyPlant != null) {
            val timebar = TimebarConverter.fromDailyPlan(dailyPlant)
            if (timebar != null) updateTimebar(day, timebar)
        }
    }

    override fun customStartListeningDbEvents(isRefreshing: Boolean) {
        val wheTimeProg = database.wheTimeProgRealm.get(mGatewayId)
        // The stored shower programme is checked against the slow cache policy.
        val expired = CacheExpirationPolicy.slow.isExpiredWheTimeProg(wheTimeProg)
        // On the first start, the loading indicator is shown only for an expired programme, which
        // makes reloadAsync treat the fetch as the initial load.
        if (!isRefreshing) isLoading.value = expired

        // A reload runs when the cache is stale or a refresh was explicitly requested.
        if (expired || isRefreshing) reload.execute()
    }

}
