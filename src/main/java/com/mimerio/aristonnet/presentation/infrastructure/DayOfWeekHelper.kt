/*
 * Orders and names DayOfWeek values using the system culture of an IAppEnvironment that Koin
 * injects lazily.
 */
package com.mimerio.aristonnet.presentation.infrastructure

import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.helpers.DayOfWeekMapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DayOfWeekHelper : KoinComponent {
    private val appEnvironment : IAppEnvironment by inject()

    fun orderedDaysOfWeeks() : List<DayOfWeek> {
        // The sort key comes from a DayOfWeekMapper built on the culture's first day.
        val orderer =  DayOfWeekMapper(appEnvironment.systemCulture.firstDayOfWeek, 0)
        return DayOfWeek.entries.sortedBy(orderer::mappedValue)
    }

    fun DayOfWeek.translate(): String {
        // dayNames is indexed by enum ordinal, so it must follow the DayOfWeek declaration order
        // and hold every entry.
        return appEnvironment.systemCulture.dayNames[this.ordinal]
    }
}
