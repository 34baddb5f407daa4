/*
 * Models one slice of a timed program: a start time, a percentage, a comfort flag, a temperature
 * and optional shower data, all held in a six-item Tuple. Quota converts to SerializableQuota for
 * storage. changeTemperature returns a new Quota instead of changing this one.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.helpers.TimeSpan

class Quota(
    startTime: TimeSpan,
    percentage: Double,
    isComfort: Boolean,
    temperature: Double,
    timeShower: TimeSpan? = null,
    showers: Int = -1
) : Tuple<TimeSpan, Double, Boolean, Double, TimeSpan, Int>(
    startTime, percentage,
    isComfort, temperature,
    timeShower ?: TimeSpan.zero,
    showers
) {
    val start: TimeSpan get() = item1
    private var mPercentage: Double
    val percentage: Double get() = mPercentage
    val isComfort: Boolean get() = item3
    val temperature: Double get() = item4
    val timeShower: TimeSpan get() = item5
    val showers: Int get() = item6

    /**
     * Values in (-0.1, 0] become 0.001, so both 0.0 and -0.05 give 0.001, while -0.1 stays as it
     * is. The Tuple's item2 still holds the raw value.
     */
    init {
        // Tiny non-positive percentages are replaced by a minimal positive value
        this.mPercentage = if (percentage <= 0.0 && percentage > -0.1)
            0.001 else percentage
    }

    fun compute(): Timebar {
        return Timebar()
    }

    /**
     * The copy keeps start, percentage and isComfort, but not timeShower or showers, which fall
     * back to TimeSpan.zero and -1.
     */
    fun changeTemperature(comfortTemp: Double, reducedTemp: Double): Quota {
        val temperature = if (isComfort)
            comfortTemp
        else reducedTemp
        val result = Quota(
            start, percentage, isComfort,
            temperature
        )
        return result
    }

    /**
     * Times are stored as minute counts, so a start of 6 h 30 min gives timeOfDay 390.
     */
    fun toSerializableQuota(): SerializableQuota {
        val result = SerializableQuota()
        result.percentage = percentage
        result.timeOfDay = start.totalMinutes.toInt()
        result.isComfort = isComfort
        result.temperature = temperature
        result.timeShower = timeShower.totalMinutes.toInt()
        result.showers = showers
        return result
    }

}
