/*
 * Converts a weekly plan to and from a compact form in which days with equal daily plans share one
 * entry. fromWeeklyPlan groups days by their plan, and toWeeklyPlan expands each entry back into a
 * day-to-plan map.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheDailyPlan
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan

class PackedWheWeeklyPlan
{
    var dailyPlans : MutableList<PackedWheDailyPlan> = mutableListOf()

    companion object
    {
        fun fromWeeklyPlan(wheWeeklyPlan: WheWeeklyPlan): PackedWheWeeklyPlan
        {
            val pairs = wheWeeklyPlan.enumerate(DayOfWeek.Monday)
            // The daily plan is the map key, so days merge when their plans are equal keys; e.g.
            // Mon and Tue sharing one plan give one entry with days [Mon, Tue], in first-seen
            // order.
            val mapDailyPlanToDays = pairs.groupBy { it.second }.mapValues { group -> group.value.map { it.first } }

            val packedDailyPlans = mapDailyPlanToDays.map { dailyPlan ->
                PackedWheDailyPlan().apply {
                    days = dailyPlan.value.toMutableList()
                    scheduledShowers = dailyPlan.key.internalList
                }

            }

            val packedWheWeeklyPlan = PackedWheWeeklyPlan()
            packedWheWeeklyPlan.dailyPlans = packedDailyPlans.toMutableList()
            return packedWheWeeklyPlan
        }
    }

    fun toWeeklyPlan(wheWeeklyPlan: WheWeeklyPlan? = null)  : WheWeeklyPlan
    {
        // Fills the passed plan if given, otherwise a new one; its day map is replaced, not
        // merged.
        val res = wheWeeklyPlan ?: WheWeeklyPlan()

        val dictionary = mutableMapOf<DayOfWeek,WheDailyPlan>()

        for(packedDailyPlan in dailyPlans)
        {
            for(day in packedDailyPlan.days)
            {
                // Each day gets its own list, but the ScheduledShowers objects themselves are
                // shared between days.
                val dailyPlan = WheDailyPlan()
                packedDailyPlan.scheduledShowers?.let { showers ->
                    for(packedShowers in showers)
                    {
                        dailyPlan.internalList.add(packedShowers)
                    }
                }

                // A day listed in several entries keeps the plan of the last one.
                dictionary[day] = dailyPlan
            }
        }
        res.mDictionary = dictionary;
        return res
    }
}
