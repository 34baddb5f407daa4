/*
 * Supplies scenarios, which are named heating plans or shower plans, from built-in factories and
 * from the local database, and finds the scenarios that match a given plan. Standard heating
 * scenarios are rebuilt on every call from factory lambdas keyed by name, and can take some
 * settings from a caller's plan. Shower presets are rebuilt the same way and get per-slice
 * temperatures that depend on the water heater type. User-defined scenarios are read from the
 * database under its lock. Both matching methods compare the caller's plan against these lists and
 * return an empty list if any exception is thrown.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheDailyPlan
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IScenarioRealm
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.StandardScenarioFactory
import com.mimerio.aristonnet.helpers.TimeSpan
import org.koin.core.component.inject

/**
 * Repository for [Scenario] objects, this is a local repository that handle the access
 * to [Scenario] saved by user,or packaged within the app installation.
 *
 * @see IScenarioRealm (for documentation)
 */
class ScenarioRealm : Repository<Scenario>(Scenario::class), IScenarioRealm {

    /**
     * Each key becomes the scenario name and each lambda runs on every standard() call, so every
     * caller gets fresh plan objects; insertion order fixes the order of the returned scenarios.
     */
    private val mStandardFactories = mutableMapOf<String, () -> WeeklyPlan>()
    /**
     * Shower preset factories, consumed by wheStandard in the same way as the heating factories.
     */
    private val mStandardVelisFactories = mutableMapOf<String, () -> WheWeeklyPlan>()
    /**
     * Koin injects this lazily; it is used only for water heater types other than Velis, to turn
     * shower counts into temperatures for the current gateway.
     */
    private val wheCalculatorFactory : IWheCalculatorFactory by inject()
    private val appState: IReadOnlyAppState by inject()

    init {
        mStandardFactories["__AlwaysOn__"] = { StandardScenarioFactory.createAlwaysOn() }
        mStandardFactories["__Family__"] = { StandardScenarioFactory.createFamily() }
        mStandardFactories["__Midday__"] = { StandardScenarioFactory.createMidday() }
        mStandardFactories["__NoLunch__"] = { StandardScenarioFactory.createNoLunch() }

        mStandardVelisFactories["__Preset1__"] = { createPreset1() }
        mStandardVelisFactories["__Preset2__"] = { createPreset2() }
    }

    /**
     * Gives every day of the week the same plan: one slot at 7:00 with 2 showers.
     */
    private fun createPreset1() : WheWeeklyPlan {
        val wheWeeklyPlan = WheWeeklyPlan()
        // Every day gets its own daily plan, so the safe-call lookups in the loop always find an
        // entry.
        wheWeeklyPlan.mDictionary = DayOfWeek.entries.associateWith { WheDailyPlan() }
        for (day in DayOfWeek.entries) {
            wheWeeklyPlan.mDictionary[day]?.addShowers(TimeSpan.fromHours(7.00), 2)
        }
        return wheWeeklyPlan
    }

    /**
     * Same as preset 1 but with two slots a day, at 6:00 and at 16:00, each with 2 showers.
     */
    private fun createPreset2() : WheWeeklyPlan {
        val wheWeeklyPlan = WheWeeklyPlan()
        wheWeeklyPlan.mDictionary = DayOfWeek.entries.associateWith { WheDailyPlan() }
        for (day in DayOfWeek.entries) {
            wheWeeklyPlan.mDictionary[day]?.addShowers(TimeSpan.fromHours(6.00), 2)
            wheWeeklyPlan.mDictionary[day]?.addShowers(TimeSpan.fromHours(16.00), 2)
        }
        return wheWeeklyPlan
    }

    /**
     * When weeklyPlan is given, its tick, base temperature, switch limit and extended flag are
     * copied onto each standard plan so that later equality checks against that plan are not
     * failed by these settings alone.
     */
    override fun standard(weeklyPlan: WeeklyPlan?): List<Scenario> {
        return mStandardFactories.map {
            val plan = it.value()
            weeklyPlan?.let { weeklyPlan ->
                plan.tempTick = weeklyPlan.tempTick
                plan.baseTemp = weeklyPlan.baseTemp
                plan.maxDailySwitches = weeklyPlan.maxDailySwitches
                plan.isExtended = weeklyPlan.isExtended
            }

            val scenario = Scenario()
            scenario.name = it.key
            scenario.weeklyPlan = plan
            // The hash is taken after the settings are copied, so it reflects them.
            scenario.hash = plan.shallowHashCode()
            scenario // Return the scenario created
        }
    }

    /**
     * Without an argument, standard plans keep their factory settings; standard scenarios come
     * first, then user-defined ones sorted by name.
     */
    override fun standardAndUserDefined(): List<Scenario> =
        standard().plus(userDefined()).toList()

    override fun wheStandardAndUserDefined(eWheType : eWheType, eUmSys : eMeasurementSystem): List<Scenario> =
        wheStandard(eWheType, eUmSys).plus(wheUserDefined()).toList()

    /**
     * For Velis every slice temperature becomes -1.0; for other types each slice asks a calculator
     * created for the current gateway, and a null calculator leaves the temperature as the preset
     * built it.
     */
    override fun wheStandard(wheType: eWheType, eUmSys : eMeasurementSystem): List<Scenario> {
        return mStandardVelisFactories.map {
            val name = it.key
            val pavePlan = it.value()
            val mDictionary = pavePlan.mDictionary
            for (day in DayOfWeek.entries) {
                // The !! relies on the preset filling all seven days; a missing day throws
                // NullPointerException.
                val dailyPlan = mDictionary[day]!!
                for (slice in dailyPlan.internalList) {
                    if (wheType == eWheType.Velis) {
                        slice.temperature = -1.0
                    } else {
                        val wheCalculator = wheCalculatorFactory.create(appState.currentGatewayId)
                        if(wheCalculator!=null) {
                            slice.temperature = wheCalculator.temperatureFromShowers(slice.quantity)
                        }
                    }
                }
            }
            pavePlan.mDictionary = mDictionary
            val scenario = Scenario()
            scenario.name = name
            scenario.wheWeeklyPlan = pavePlan
            scenario.isShowerScenario = true
            // Uses the full hashCode of the shower plan, or 0 when it is null, whereas standard()
            // uses shallowHashCode.
            scenario.hash = scenario.wheWeeklyPlan?.hashCode()?:0
            scenario // Return the scenario created
        }
    }

    /**
     * Shower scenarios only, returned unsorted.
     */
    override fun wheUserDefined(): List<Scenario> =
        database.lock { where ({rec:Scenario-> rec.userDefined && rec.isShowerScenario }, null) ?: listOf() }

    /**
     * Excludes shower scenarios and sorts the rest by name.
     */
    override fun userDefined(): List<Scenario> =
        database.lock { where({ it.userDefined && !it.isShowerScenario }, null)?.sortedBy { it.name } ?: listOf() }


    //-----------------------------------------------------------------------
    override fun matching(weeklyPlan: WeeklyPlan, measurementSystem: eMeasurementSystem): List<Scenario> {
        // In TempRange mode the temperature IDs are renumbered to their rank before the
        // comparison, and this writes into the passed weeklyPlan itself.
        try {

            val lStandard = if (weeklyPlan.isExtended) standard(weeklyPlan) else standard()

            // The clone is taken before renumbering, so the user-defined search compares against
            // the plan as it was passed in.
            val clonedPlan = weeklyPlan.clone()
            if (weeklyPlan.mode == eTimeProgMode.TempRange){

                // Fetch unique temp-ID list
                val lUniqueList : List<Int> = weeklyPlan.dailyPlans().asSequence()
                    .map{it.value}
                    .flatMap{it.slices}
                    .map { it.temperatureId }
                    .distinct().toList().sorted()

                // With fewer than two temperatures only the always-on scenario can match
                if (lUniqueList.count() < 2) {
                    // The returns inside this inline forEach leave matching itself.
                    lStandard.forEach {
                        if (it.name == "__AlwaysOn__") {
                            // apply writes into its argument, so the scenario goes onto a copy
                            // that is then compared with the plan.
                            val alwaysOnPlan = weeklyPlan.clone()
                            it.apply(alwaysOnPlan, measurementSystem)
                            if (alwaysOnPlan.shallowEquals(weeklyPlan)) {
                                return lStandard.filter { item -> item.name == "__AlwaysOn__" }
                            } else {
                                return listOf()
                            }
                        }
                    }
                    // Reached only when no __AlwaysOn__ scenario exists; the catch below turns it
                    // into an empty list.
                    throw NoSuchElementException("Collection contains no element matching the predicate.")
                }

                // Time-Temp replace the ID of the slices
                weeklyPlan.dailyPlans().forEach {dailyPlan->
                    val key = dailyPlan.key
                    val value = dailyPlan.value

                    // indexOf gives the rank in the sorted distinct list; for IDs [2, 5, 9], a
                    // slice with ID 5 gets 1.
                    val lNewSlices = value.slices.map {slice -> slice.changeTemperature(lUniqueList.indexOf(slice.temperatureId)) }

                    // Clear the daily-plan
                    weeklyPlan[key] = value.clear(weeklyPlan)
                    // Replace the identifiers
                    lNewSlices.forEach {
                        // add returns a pair whose second element is the updated daily plan, which
                        // is stored back into the plan one slice at a time.
                        weeklyPlan[key] = value.add(it).second
                    }
                }
                // Let's check again
                if(lStandard.filter { it.weeklyPlan == weeklyPlan }.any())
                    return lStandard.filter { it.weeklyPlan == weeklyPlan }
            }


            // Non-TempRange plans are compared here unchanged; TempRange plans that did not match
            // after renumbering get a second identical check.
            if (lStandard.filter { it.weeklyPlan == weeklyPlan }.any())
                return lStandard.filter { it.weeklyPlan == weeklyPlan }

            // We give a try to user-define scenarios
            return database.lock { (where({ it.weeklyPlan == clonedPlan && it.userDefined }, null) ?: listOf()).filter { it.weeklyPlan == clonedPlan } }

        } catch (e: Exception) {
            // Any exception, including the NoSuchElementException above, yields no matches.
            return listOf()
        }
    }

    //-----------------------------------------------------------------------
    override fun matching(wheWeeklyPlan: WheWeeklyPlan, wheType: eWheType, eUmSys : eMeasurementSystem): List<Scenario> {
        try {
            // Candidates are the presets, with temperatures set for this type, plus the
            // user-defined shower scenarios.
            var weeklyPlanList : List<Scenario> = wheStandardAndUserDefined(wheType, eUmSys)

            val hash = wheWeeklyPlan.hashCode()

            var filteredList : MutableList<Scenario> = mutableListOf()

            // A scenario matches only when all seven daily plans are equal; the loop stops at the
            // first day that differs.
            weeklyPlanList.forEach() {scenario ->
                var found = false
                for (day in DayOfWeek.entries) {
                    // A candidate whose wheWeeklyPlan is null throws here, and the catch then
                    // empties the whole result.
                    if (wheWeeklyPlan.mDictionary[day] != scenario.wheWeeklyPlan?.mDictionary!![day]) {
                        found = false
                        break
                    }else{
                        found = true
                    }
                }
                if(found)
                    filteredList.add(scenario)
            }
            weeklyPlanList = weeklyPlanList.filter { it.hash == hash }
            return if(filteredList.any()) filteredList.toList() else listOf()

        } catch (e: Exception) {
            return listOf()
        }
    }

}
