/*
 * Classifies eSePlantMode values: P1, P2 and P1P2 count as daily programming, and weekly-or-daily
 * also accepts Program.
 */
package com.mimerio.aristonnet.data.local.models

object VelisPlantSeHelper {
    fun eSePlantMode.isDailyProg(): Boolean {
        return this == eSePlantMode.P1 || this == eSePlantMode.P2 ||
                this == eSePlantMode.P1P2
    }

    fun eSePlantMode.isWeeklyOrDailyProg(): Boolean {
        return this == eSePlantMode.Program || isDailyProg()
    }

    // Plain forms of the members above, as callers write them: VelisPlantSeHelper.isDailyProg(mode).
    @JvmName("isDailyProgOf") fun isDailyProg(mode: eSePlantMode): Boolean = mode.isDailyProg()
    /**
     * JvmName on both avoids a JVM signature clash, since each extension above also compiles to a
     * method taking one eSePlantMode.
     */
    @JvmName("isWeeklyOrDailyProgOf") fun isWeeklyOrDailyProg(mode: eSePlantMode): Boolean = mode.isWeeklyOrDailyProg()
}
