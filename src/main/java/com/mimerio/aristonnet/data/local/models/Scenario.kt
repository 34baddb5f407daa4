/*
 * Scenario is a Realm-stored named preset that holds a heating WeeklyPlan and/or a water-heater
 * WheWeeklyPlan, keyed by its name. The apply overloads copy the stored plans day by day into a
 * destination plan. When the heating plans use different modes, each slice is converted between
 * comfort/reduced flags and temperature ids, using fixed setpoints for the chosen measurement
 * system. lastUpdate is kept as text so Realm can persist it.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class Scenario() : RealmObject, IEntity {
    companion object {
        const val Midday = "__Midday__"
        const val NoLunch = "__NoLunch__"
        const val Family = "__Family__"
        const val AlwaysOn = "__AlwaysOn__"
        const val Preset1 = "__Preset1__"
        const val Preset2 = "__Preset2__"

        /**
         * Comfort and reduced setpoints in Celsius; the US pair are the same values in Fahrenheit
         * (20 °C = 68 °F, 17.5 °C = 63.5 °F).
         */
        private const val kComfortSI = 20.0;
        private const val kReducedSI = 17.5;
        private const val kComfortUS = 68.0;
        private const val kReducedUS = 63.5;
    }

    /**
     * name is an alias for key, so renaming a scenario changes its primary key.
     */
    var name: String
        get() = key
        set(value) {
            key = value
        }

    // Stored as text in mLastUpdate
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    /**
     * Starts as the current time in LocalDateTime.toString form, so lastUpdate can always parse it
     * back.
     */
    private var mLastUpdate: String = DateHelper.now.toString()

    @PrimaryKey
    override var key: String = "";
    var weeklyPlan: WeeklyPlan? = null
    var wheWeeklyPlan: WheWeeklyPlan? = null
    var isShowerScenario = false
    var userDefined = false
    var hash: Int = 0;

    fun apply(
        destination: WeeklyPlan,
        measurementSystem: eMeasurementSystem
    ) {
        for (week: DayOfWeek in DayOfWeek.entries) {
            val targetPlan = weeklyPlan?.get(week)
            val sourcePlan = destination.get(week)
            // Slices are converted only when the two modes differ in one of these two directions;
            // otherwise the scenario's day plan is copied as is, and days the scenario lacks are
            // skipped.
            if (destination.mode == eTimeProgMode.TempRange && weeklyPlan?.mode == eTimeProgMode.ComfortOrReduced) {
                // Map comfort/reduced slots onto the destination's temperature ids
                val reduced: Int
                val comfort: Int
                if (measurementSystem == eMeasurementSystem.Metric) {
                    reduced = destination.getTemperatureId(kReducedSI)
                    comfort = destination.getTemperatureId(kComfortSI)
                } else {
                    reduced = destination.getTemperatureId(kReducedUS)
                    comfort = destination.getTemperatureId(kComfortUS)
                }
                val slices = targetPlan?.slices?.map {
                    DaySlice(it.range.lowerBound, it.roundedUpperBound, if (it.temperatureId == 1) comfort else reduced)
                }?.toTypedArray()

                // The destination day is cleared against the scenario plan before the converted
                // slices are added; a day missing from either plan makes the !! calls throw
                // NullPointerException.
                val cleanedUpPlan = sourcePlan?.clear(weeklyPlan!!)
                destination.set(week, cleanedUpPlan!!)
                for (h in slices!!)
                    destination.set(week, sourcePlan!!.add(h).second)
            } else if (destination.mode == eTimeProgMode.ComfortOrReduced && weeklyPlan?.mode == eTimeProgMode.TempRange) {
                // Temperatures at or above the comfort threshold become comfort (1), the rest reduced (0)
                val convert = weeklyPlan?.convert
                val threshold =
                    if (measurementSystem == eMeasurementSystem.Metric) kComfortSI else kComfortUS
                val slices = targetPlan?.slices?.map {
                    DaySlice(
                        it.range.lowerBound,
                        it.roundedUpperBound,
                        if (convert!!.fromId(it.temperatureId) >= threshold) 1 else 0
                    )
                }?.toTypedArray()

                val cleanedUpPlan = sourcePlan?.clear(weeklyPlan!!)
                destination.set(week, cleanedUpPlan!!)
                for (h in slices!!)
                    destination.set(week, sourcePlan!!.add(h).second)
            } else {
                targetPlan?.let {
                    destination.set(week, targetPlan)
                }
            }
        }
    }

    fun apply(destination: WheWeeklyPlan) {
        for (week in DayOfWeek.entries) {
            // Throws NullPointerException when the scenario has no wheWeeklyPlan.
            val plan = wheWeeklyPlan?.mDictionary!!.get(week)
            plan?.let {
                // Each non-null day assigns a new single-entry map, so afterwards the destination
                // holds only the last such day in DayOfWeek.entries order.
                destination.mDictionary = mutableMapOf(Pair(week, plan))
            }
        }
    }
}
