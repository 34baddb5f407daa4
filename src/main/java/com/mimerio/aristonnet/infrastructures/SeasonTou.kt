/*
 * Holds one time-of-use season as a day-and-month range, with separate weekday and weekend lists
 * of WeekDayTou. It can be built empty, from an id and a name, or from a SeasonPlanTouDto whose
 * dates are reduced to day and month numbers. clone produces an independent deep copy.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.remote.dto.SeasonPlanTouDto
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.atTime
import kotlinx.serialization.Serializable

@Serializable
class SeasonTou : IClonable<SeasonTou> {

    var seasonId: Int = 0
    var name: String = ""
    /**
     * The four bounds stay null unless the object is built from a SeasonPlanTouDto.
     */
    var startDay: Int? = null
    var startMonth: Int? = null
    var endDay: Int? = null
    var endMonth: Int? = null
    var weekDays: MutableList<WeekDayTou> = ArrayList()
    var weekEnds: MutableList<WeekDayTou> = ArrayList()

    constructor()
    constructor(id: Int, name: String) : this() {
        this.seasonId = id
        this.name = name
    }

    constructor(season: SeasonPlanTouDto, seasonRes: String) : this() {
        // LocalDate.parse expects ISO year-month-day text and throws on any other format. The year
        // is dropped afterwards, because only the day and the month are stored.
        val start = LocalDate.parse(season.start).atTime(0, 0)
        val end = LocalDate.parse(season.end).atTime(0, 0)
        this.seasonId = season.seasonId
        this.name = seasonRes.formatMe(seasonId)
        this.startDay = getIntDay(start)
        this.startMonth = getIntMonth(start)
        this.endDay = getIntDay(end)
        this.endMonth = getIntMonth(end)
        for (day in season.weekDays) {
            // The second argument marks the weekend flag: false here, and true in the weekEnds
            // loop below.
            this.weekDays.add(WeekDayTou(day, false))
        }

        for (end in season.weekEnds) {
            weekEnds.add(WeekDayTou(end, true))
        }
    }

    private fun getIntDay(date: LocalDateTime): Int {
        // Formats the date with "dd" and parses the text back, so the fifth day gives "05" and
        // then 5.
        val day = DateHelper.convertToString(date, "dd")
        return day.toInt()
    }

    private fun getIntMonth(date: LocalDateTime): Int {
        val month = DateHelper.convertToString(date, "MM")
        return month.toInt()
    }

    override fun clone(): SeasonTou {
        val clone = SeasonTou()
        clone.seasonId = this.seasonId
        clone.name = this.name
        clone.startDay = this.startDay
        clone.startMonth = this.startMonth
        clone.endDay = this.endDay
        clone.endMonth = this.endMonth
        // Both lists are rebuilt from cloned elements, so editing either copy's entries leaves the
        // other unchanged.
        clone.weekDays = this.weekDays.map { it.clone() }.toMutableList()
        clone.weekEnds = this.weekEnds.map { it.clone() }.toMutableList()
        return clone
    }
}
