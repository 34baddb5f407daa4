/*
 * Builds preset weekly plans, one method per scenario, and create picks among them by eScenarioId.
 * Each method starts from a fresh WeeklyPlan. For each day it replaces that day's entry with the
 * second value returned by add, passing a start time, an end time and 1. Because of the ?. and !!,
 * a day missing from the plan or an add result of null throws a NullPointerException rather than
 * leaving the day empty. Every call returns a new plan, so callers may change it without affecting
 * later calls.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.eScenarioId

object StandardScenarioFactory {
    fun createAlwaysOn(): WeeklyPlan {
        val wp = WeeklyPlan()
        // Start and end are both midnight for every DayOfWeek entry; how an equal start and end is
        // read is decided inside add.
        for (day in DayOfWeek.entries) {
            wp[day] = wp[day]?.add(
                "00:00",
                "00:00",
                1
            )?.second!!
        }
        return wp
    }

    fun createNoLunch(): WeeklyPlan {
        val wp = WeeklyPlan()
        wp[DayOfWeek.Sunday] = wp[DayOfWeek.Sunday]?.add(
            "08:00",
            "22:00",
            1
        )?.second!!

        // The range is half-open, so it covers each ordinal from Monday's up to but not including
        // Friday's. Friday gets its own blocks below, with a later evening end. Each ordinal is
        // mapped back to its DayOfWeek by searching values().
        for (day in DayOfWeek.Monday.ordinal..<DayOfWeek.Friday.ordinal) {
            wp[DayOfWeek.values().first { it.ordinal == day }] =
                wp[DayOfWeek.values().first { it.ordinal == day }]?.add(
                    "06:00",
                    "08:00",
                    1
                )?.second!!

            // The morning add's result is the input here, so both blocks are applied to the same
            // day in this order.
            wp[DayOfWeek.values().first { it.ordinal == day }] =
                wp[DayOfWeek.values().first { it.ordinal == day }]?.add(
                    "16:00",
                    "22:00",
                    1
                )?.second!!
        }

        wp[DayOfWeek.Friday] = wp[DayOfWeek.Friday]?.add(
            "06:00",
            "08:00",
            1
        )?.second!!

        wp[DayOfWeek.Friday] = wp[DayOfWeek.Friday]?.add(
            "15:00",
            "23:00",
            1
        )?.second!!

        wp[DayOfWeek.Saturday] = wp[DayOfWeek.Saturday]?.add(
            "07:00",
            "23:30",
            1
        )?.second!!

        return wp
    }

    fun createMidday(): WeeklyPlan {
        val wp = WeeklyPlan()
        wp[DayOfWeek.Sunday] = wp[DayOfWeek.Sunday]?.add(
            "07:00",
            "22:00",
            1
        )?.second!!

        for (day in DayOfWeek.Monday.ordinal..<DayOfWeek.Friday.ordinal) {
            wp[DayOfWeek.values().first { it.ordinal == day }] =
                wp[DayOfWeek.values().first { it.ordinal == day }]?.add(
                    "06:00",
                    "08:00",
                    1
                )?.second!!

            // This is the same chain as in createNoLunch, with a midday block between the morning
            // and evening ones.
            wp[DayOfWeek.values().first { it.ordinal == day }] =
                wp[DayOfWeek.values().first { it.ordinal == day }]?.add(
                    "11:30",
                    "13:00",
                    1
                )?.second!!

            wp[DayOfWeek.values().first { it.ordinal == day }] =
                wp[DayOfWeek.values().first { it.ordinal == day }]?.add(
                    "17:00",
                    "22:00",
                    1
                )?.second!!
        }

        wp[DayOfWeek.Friday] = wp[DayOfWeek.Friday]?.add(
            "06:00",
            "08:00",
            1
        )?.second!!

        wp[DayOfWeek.Friday] = wp[DayOfWeek.Friday]?.add(
            "11:30",
            "23:00",
            1
        )?.second!!

        wp[DayOfWeek.Saturday] = wp[DayOfWeek.Saturday]?.add(
            "06:00",
            "23:00",
            1
        )?.second!!

        return wp
    }

    fun createFamily(): WeeklyPlan {
        val wp = WeeklyPlan()
        wp[DayOfWeek.Sunday] = wp[DayOfWeek.Sunday]?.add(
            "07:00",
            "22:00",
            1
        )?.second!!

        // Unlike the other scenarios, each day in this range gets a single block instead of
        // separate morning and evening ones.
        for (day in DayOfWeek.Monday.ordinal..<DayOfWeek.Friday.ordinal) {
            wp[DayOfWeek.values().first { it.ordinal == day }] =
                wp[DayOfWeek.values().first { it.ordinal == day }]?.add(
                    "05:30",
                    "22:00",
                    1
                )?.second!!
        }

        wp[DayOfWeek.Friday] = wp[DayOfWeek.Friday]?.add(
            "05:30",
            "23:00",
            1
        )?.second!!

        wp[DayOfWeek.Saturday] = wp[DayOfWeek.Saturday]?.add(
            "06:30",
            "23:00",
            1
        )?.second!!

        return wp
    }

    fun create(scenarioId: eScenarioId): WeeklyPlan {
        // The when has no else branch, so it must list every eScenarioId, and a new id will not
        // compile until it gets a case here.
        return when (scenarioId) {
            eScenarioId.Family -> createFamily()
            eScenarioId.NoLunch -> createNoLunch()
            eScenarioId.Midday -> createMidday()
            eScenarioId.AlwaysOn -> createAlwaysOn()
        }
    }
}
