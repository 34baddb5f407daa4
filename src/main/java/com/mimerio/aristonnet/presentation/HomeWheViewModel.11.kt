package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.presentation.infrastructure.IPercToTempStrategyContext
import com.mimerio.aristonnet.presentation.interfaces.IHomeWheViewModel

import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent

class HomeWheViewModel : VwModelBase(), KoinComponent, IHomeWheViewModel, IPercToTempStrategyContext{

    /**
     * Estrae il prossimo slot di docce programmate.
     * Restituisce la data/ora dello slot e la temperatura (o la quantità),
     * oppure null se nessuno slot è stato trovato.
     */
    private fun currentShowerProgSlice(pGwId: String): Pair<LocalDateTime, Double>? {

        val wheTimeProg = database.wheTimeProgRealm.getOrDefault(pGwId)
        val wheRealm = database.whePlantRealm.get(pGwId) ?: return null
        // Throws if localTime returns null for this plant, unlike currentTimeProgSlice, which
        // returns null.
        val now = wheRealm.localTime(DateHelper.getUtcNow())!!
        var currentDayOfWeek: DayOfWeek = DateHelper.getDayOfWeek(now.dayOfWeek)
        var showers: List<ScheduledShowers> = wheTimeProg.weeklyPlan?.mDictionary?.get(
            DateHelper.getDayOfWeek(
                now.dayOfWeek
            )
        )?.internalList ?: emptyList()
        var dayOffset = 0
        var wrapAround = false
        var restart = false

        // Cerca il primo giorno successivo con docce programmate, ripartendo una sola volta dall'inizio della settimana
        if (showers.isEmpty()) {
            // Scans from tomorrow to ordinal 6, then restarts once from 0. Since today is empty
            // here, revisiting it finds nothing, and the loop ends when nextDay reaches 7.
            var nextDay = if (currentDayOfWeek.ordinal < 6) currentDayOfWeek.ordinal + 1 else 0
            while (nextDay <= 6) {
                currentDayOfWeek = DayOfWeek.values().first { it.ordinal == nextDay }
                // dayOffset counts days ahead of today. For example, from ordinal 5 to ordinal 1
                // is 3 steps.
                dayOffset++
                showers = wheTimeProg.weeklyPlan?.mDictionary?.get(currentDayOfWeek)?.internalList?.takeIf { it.isNotEmpty() } ?: emptyList()
                if (showers.isNotEmpty()) break

                nextDay = if (nextDay == 6) {
                    wrapAround = true
                    if (wrapAround && !restart) {
                        restart = true
                        wrapAround = false
                        0
                    } else {
                        nextDay + 1
                    }
                } else {
                    nextDay + 1
                }
            }
        }

        var i = 0
        showerLoop@ while (i < showers.size) {
            val shower = showers[i]

            if (dayOffset == 0) {
                // Only showers strictly later than the current time of day count today.
                if (DateHelper.timeOfDay(now).compareTo(shower.timeOfDay ?: TimeSpan.zero) < 0) {
                    val sliceStartTime = shower.timeOfDay ?: TimeSpan.zero

                    val temperature: Double
                    // A temperature of -1 or 0 marks a quantity-based slot, so the quantity is
                    // returned and the point-program flag is set instead.
                    if (shower.temperature == -1.0 || shower.temperature == 0.0) {
                        temperature = shower.quantity
                        isShowerPointProg.setValue(true)
                        isShowerProg.setValue(false)
                    } else {
                        temperature = shower.temperature
                        isShowerPointProg.setValue(false)
                        isShowerProg.setValue(true)
                    }

                    val showerDateTime = LocalDateTime(
                        year = now.year,
                        monthNumber = now.monthNumber,
                        dayOfMonth = now.dayOfMonth,
                        hour = sliceStartTime.hours,
                        minute = sliceStartTime.minutes,
                        second = sliceStartTime.seconds
                    )

                    return Pair(showerDateTime, temperature)
                }

                // Every shower today has passed, so later days are searched. Resetting restart
                // allows one wrap. Today is reached again at dayOffset 7, so a plan with only
                // today's showers yields the same weekday next week.
                if (i == showers.size - 1) {
                    var nextDay = if (currentDayOfWeek.ordinal < 6) currentDayOfWeek.ordinal + 1 else 0
                    restart = false
                    while (nextDay <= 6) {
                        currentDayOfWeek = DayOfWeek.values().first { it.ordinal == nextDay }
                        dayOffset++
                        showers = wheTimeProg.weeklyPlan?.mDictionary?.get(currentDayOfWeek)?.internalList?.takeIf { it.isNotEmpty() } ?: emptyList()
                        if (showers.isNotEmpty()) {
                            // i is reset without incrementing. Because dayOffset is now positive,
                            // the next pass returns that day's first listed shower.
                            i = 0
                            continue@showerLoop
                        }

                        nextDay = if (nextDay == 6) {
                            wrapAround = true
                            if (wrapAround && !restart) {
                                restart = true
                                wrapAround = false
                                0
                            } else {
                                nextDay + 1
                            }
                        } else {
                            nextDay + 1
                        }
                    }
                }
            }

            // On any later day, the first entry in the list is returned regardless of time.
            if (dayOffset > 0) {
                val sliceStartTime = shower.timeOfDay ?: TimeSpan.zero

                val temperature: Double
                if (shower.temperature == -1.0 || shower.temperature == 0.0) {
                    temperature = shower.quantity
                    isShowerPointProg.setValue(true)
                    isShowerProg.setValue(false)
                } else {
                    temperature = shower.temperature
                    isShowerPointProg.setValue(false)
                    isShowerProg.setValue(true)
                }

                // Built on today's date and then shifted by dayOffset, so month and year rollovers
                // are left to addDays.
                val showerDateTime = LocalDateTime(
                    year = now.year,
                    monthNumber = now.monthNumber,
                    dayOfMonth = now.dayOfMonth,
                    hour = sliceStartTime.hours,
                    minute = sliceStartTime.minutes,
                    second = sliceStartTime.seconds
                )

                val adjustedDateTime = DateHelper.addDays(showerDateTime, dayOffset)

                return Pair(adjustedDateTime, temperature)
            }
            i++
        }

        // Reached when no day in the weekly plan has showers.
        return null
    }

    /**
     * Estrae lo slot di fascia oraria corrente (se presente).
     */
    private fun currentTimeProgSlice(pWheRealmId: String): Triple<LocalDateTime, DaySlice, WeeklyPlan>? {
        val wheSlpTimeProg = database.wheSlpTimeProgRealm.get(pWheRealmId) ?: return null
        val wheRealm = database.whePlantRealm.get(pWheRealmId) ?: return null
        val now = wheRealm.localTime(DateHelper.getUtcNow()) ?: return null
        val weeklyPlan = wheSlpTimeProg.weeklyPlan ?: return null
        val timedSlices = weeklyPlan.timedSlices(now) ?: return null

        // Trova lo slot corrente
        val currentTimeSlice = timedSlices.first { (range, _, _) ->
            range.contains(now)
        }

        // The current slice is found with first, which throws if no range contains now. The slices
        // up to and including its index are then dropped, so only later slices are searched.
        val currentTemperatureId = currentTimeSlice.second.temperatureId

        // Passa allo slot successivo con una temperatura diversa
        val nextSlice = timedSlices
            .drop(currentTimeSlice.third + 1)
            .firstOrNull { it.second.temperatureId != currentTemperatureId }

        // Returns the start of the next slice with a different temperatureId, paired with the
        // current slice. Returns null if every later slice keeps the same temperature.
        return nextSlice?.let {
            Triple(
                it.first.lowerBound,
                currentTimeSlice.second,
                weeklyPlan
            )
        }
    }
}
