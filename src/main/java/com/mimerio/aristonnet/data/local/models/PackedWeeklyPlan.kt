/*
 * Converts a WeeklyPlan to and from a compact serializable form with short JSON keys.
 * fromWeeklyPlan copies the scalar settings, keeps only the bounds of a temperature range, and
 * merges days that have equal daily plans. toWeeklyPlan reverses this and writes each packed plan
 * back to every one of its days.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PackedWeeklyPlan {
    @SerialName("mDayPlans")
    var dailyPlans: MutableList<PackedDailyPlan> = mutableListOf()

    @SerialName("ext")
    var isExtended: Boolean = false

    @SerialName("allowedTemp")
    var allowedTemperatureIds: List<Int> = emptyList()

    @SerialName("defaultTemp")
    var defaultTemperatureId: Int = 0

    @SerialName("baseTemp")
    var baseTemp: Double = 0.0

    @SerialName("tick")
    var tick: Double = 0.0

    @SerialName("maxSwitches")
    var maxDailySwitches: Int = 0

    @SerialName("pilot")
    var pilotExtras: PilotExtras? = null

    companion object {
        /**
         * Returns null for a null plan. A null allowedTemperatureIds list throws on the !! calls
         * below.
         */
        fun fromWeeklyPlan(weeklyPlan: WeeklyPlan?): PackedWeeklyPlan? {
            if (weeklyPlan == null) return null

            val packedWeeklyPlan = PackedWeeklyPlan()
            packedWeeklyPlan.baseTemp = weeklyPlan.baseTemp
            packedWeeklyPlan.tick = weeklyPlan.tempTick
            packedWeeklyPlan.isExtended = weeklyPlan.isExtended
            packedWeeklyPlan.maxDailySwitches = weeklyPlan.maxDailySwitches
            packedWeeklyPlan.defaultTemperatureId = weeklyPlan.defaultTemperatureId
            // A missing pilot block is replaced by a default PilotExtras, so output from here
            // always carries one.
            packedWeeklyPlan.pilotExtras = weeklyPlan.pilotExtras ?: PilotExtras()

            // A temperature range is stored only by its bounds
            packedWeeklyPlan.allowedTemperatureIds = if (weeklyPlan.mode == eTimeProgMode.TempRange)
                intArrayOf(weeklyPlan.allowedTemperatureIds!!.min(), weeklyPlan.allowedTemperatureIds!!.max()).toList()
            else
                weeklyPlan.allowedTemperatureIds!!.toList()

            // Days sharing the same daily plan are packed together
            packedWeeklyPlan.dailyPlans.addAll(
                weeklyPlan.dailyPlans()
                    .map {
                        it.toPair()
                    }
                    .groupBy({ it.second }, { it.first })
                    .map { (dp, d) -> PackedDailyPlan.create(d, dp) }
            )

            return packedWeeklyPlan
        }
    }

    fun toWeeklyPlan(result: WeeklyPlan? = null): WeeklyPlan {
        // With a positive tick the stored ids are read as bounds, so [18, 22] expands to 18, 19,
        // 20, 21, 22. An empty list throws here.
        val temps = if (tick > 0) (intArrayOf(
            allowedTemperatureIds.min(),
            allowedTemperatureIds.max()
        ).let { (it[0]..it[1]) }.toList())
        else allowedTemperatureIds

        // When result is passed in, temps, defaultTemperatureId, baseTemp and tick are not applied
        // to it. Only the fields set below are.
        val w = result ?: WeeklyPlan(temps.toIntArray(), defaultTemperatureId, baseTemp, tick)
        w.maxDailySwitches = maxDailySwitches
        w.isExtended = isExtended
        w.pilotExtras = pilotExtras

        for (x in dailyPlans) {
            for (day in x.days)
                w[day] = x.toDailyPlan()
        }

        return w
    }
}
