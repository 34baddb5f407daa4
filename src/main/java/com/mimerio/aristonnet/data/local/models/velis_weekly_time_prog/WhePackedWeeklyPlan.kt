/*
 * Converts between a WheWeeklyPlan keyed by day and a compact serializable form that stores
 * weekdays with the same daily plan once, together with their shared shower list. fromWeeklyPlan
 * walks the plan from Monday, groups days by their WheDailyPlan as a map key, and emits one packed
 * entry per group. toWeeklyPlan expands each entry back into one new WheDailyPlan per listed day
 * and sets the resulting map on the target plan.
 */
package com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.helpers.EnumerableEx
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WhePackedWeeklyPlan {
    @SerialName("items")
    var dailyPlans: List<WhePackedDailyPlan> = emptyList()

    fun toWeeklyPlan(result: WheWeeklyPlan? = null): WheWeeklyPlan {
        // A passed-in plan is filled in place, and its mDictionary is replaced rather than merged.
        val result = result ?: WheWeeklyPlan()

        val dictionary = mutableMapOf<DayOfWeek, WheDailyPlan>()
        for (plan in dailyPlans) {
            for (day in plan.days) {

                val dayPlan = WheDailyPlan()
                // A null shower list gives those days an empty daily plan.
                if (plan.scheduledShowers != null) {
                    EnumerableEx.each(plan.scheduledShowers!!.toTypedArray()) { item ->
                        dayPlan.internalList.add(item)
                    }
                }

                // A day listed in several packed entries keeps the plan from the last one.
                dictionary.put(day, dayPlan)
            }
        }

        result.mDictionary = dictionary

        return result
    }

    companion object{
        fun fromWeeklyPlan(weeklyPlan: WheWeeklyPlan): WhePackedWeeklyPlan {

            // Group the days of the week that share the same daily plan
            val iterable = weeklyPlan.enumerate(DayOfWeek.Monday)
            // Days merge only when their WheDailyPlan objects are equal as map keys. For example,
            // Monday and Tuesday with equal plans give one entry with days [Monday, Tuesday].
            val groups = mutableMapOf<WheDailyPlan, MutableList<DayOfWeek>>()
            iterable.forEach {
                val list = groups[it.second] ?: mutableListOf()
                list.add(it.first)
                groups[it.second] = list
            }

            val innerList = mutableListOf<WhePackedDailyPlan>()
            for (item in groups) {
                val innerItem = WhePackedDailyPlan()
                innerItem.days = item.value
                innerItem.scheduledShowers = item.key.internalList
                innerList.add(innerItem)
            }

            val result = WhePackedWeeklyPlan()
            result.dailyPlans = innerList
            return result
        }
    }
}
