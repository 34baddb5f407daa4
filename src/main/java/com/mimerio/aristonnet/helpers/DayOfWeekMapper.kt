/*
 * Builds a two-way mapping between DayOfWeek values and consecutive integers, counting from a
 * chosen first day and wrapping around the enum. The second constructor fills both maps at once;
 * the no-argument one leaves them empty, so mappedValue then throws and mappedDayOfWeek always
 * returns Sunday.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.DayOfWeek

class DayOfWeekMapper {

    private val mMap = mutableMapOf<DayOfWeek, Int>()
    private val mReverseMap = mutableMapOf<Int, DayOfWeek>()

    constructor()

    constructor(firstDayOfWeek: DayOfWeek, firstDayOfWeekValue: Int) {
        val firstDayOfWeekIndex = DayOfWeek.entries.indexOf(firstDayOfWeek)
        // Order the days starting from firstDayOfWeek, wrapping around to the earlier ones
        DayOfWeek.entries.withIndex()
            .sortedWith { a, b ->
                if (a.index >= firstDayOfWeekIndex) {
                    if (b.index >= firstDayOfWeekIndex) {
                        a.index.compareTo(b.index)
                    } else {
                        -1
                    }
                } else {
                    if (b.index >= firstDayOfWeekIndex) {
                        1
                    } else {
                        a.index.compareTo(b.index)
                    }
                }
            }
            .withIndex()
            .forEach { indexedValue ->
                mMap[indexedValue.value.value] = indexedValue.index + firstDayOfWeekValue
                // Numbering continues from firstDayOfWeekValue in sorted order; with value 1 and
                // the example above, index 2 maps to 1, index 3 to 2, and indices 0 and 1 take the
                // last two numbers.
                mReverseMap[indexedValue.index + firstDayOfWeekValue] = indexedValue.value.value
            }
    }

    fun <T : Enum<T>> mappedDayOfWeek(value: T): DayOfWeek {
        // The lookup key is the ordinal of any enum value, not a DayOfWeek; an ordinal outside the
        // mapped range falls back to Sunday.
        return mReverseMap[value.ordinal] ?: DayOfWeek.Sunday
    }

    fun mappedValue(dayOfWeek: DayOfWeek): Int {
        // Throws NullPointerException when the mapper was built with the empty constructor.
        return mMap[dayOfWeek]!!
    }

}
