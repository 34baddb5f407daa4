/*
 * Stores a daily schedule in serializable form as a list of days of the week plus ordered slices,
 * each giving a start time and a temperature id. create packs a DailyPlan's slices one by one.
 * toDailyPlan rebuilds a DailyPlan by turning each pair of neighbouring start times into a range,
 * with the final slice running to 24 hours. The days list is not used when rebuilding.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.serialization.Serializable

@Serializable
class PackedDailyPlan {
    private var mDays: MutableList<DayOfWeek> = mutableListOf()
    private var mSlices: MutableList<PackedDaySlice> = mutableListOf()

    var days: MutableList<DayOfWeek>
        get() = mDays
        set(value) {
            mDays = value
        }

    var slices: MutableList<PackedDaySlice>
        get() = mSlices
        set(value) {
            mSlices = value
        }

    fun toDailyPlan(): DailyPlan {
        val plan = DailyPlan()
        // An empty slice list makes last() throw, so at least one slice is required.
        val last = slices.last()
        when (slices.size) {
            1 -> {
                val slice = slices.first()
                plan.add(slice.fromTime, TimeSpan.fromHours(24.0), slice.temperatureId)
            }

            else -> {
                // Slices starting at 0h, 6h and 22h give the ranges 0–6, 6–22 and then 22–24 from
                // the last-slice branch.
                for (i in 1..<slices.size) {
                    val prev = slices[i - 1]
                    val curr = slices[i]
                    plan.add(
                        prev.fromTime,
                        curr.fromTime,
                        prev.temperatureId
                    )
                    // The last slice runs until the end of the day
                    if (curr == last) {
                        plan.add(
                            curr.fromTime,
                            TimeSpan.fromHours(24.0),
                            curr.temperatureId
                        )
                    }
                }
            }
        }
        return plan
    }

    companion object {
        fun create(days: List<DayOfWeek>, dailyPlan: DailyPlan): PackedDailyPlan {
            val plan = PackedDailyPlan()

            plan.mDays.addAll(days)
            for (daySlice in dailyPlan.slices) {
                plan.mSlices.add(PackedDaySlice.fromDaySlice(daySlice))
            }

            return plan
        }
    }
}
