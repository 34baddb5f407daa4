/*
 * Converts between a day's stored schedule and a Timebar, which is a list of Quota segments whose
 * percentages are shares of a 1440-minute day. It also writes edited Timebars back into weekly
 * plans. The fromDailyPlan overloads read either DailyPlan slices, keyed by temperature id, or
 * WheDailyPlan shower entries. They emit quotas in time order, and the final quota takes whatever
 * share is left so the shares add up to 1. The applyTimebar overloads walk the quotas in order,
 * turn each share back into whole minutes and rebuild one day of the plan. Shower temperatures
 * marked -1.0 are solved by a calculator created for the gateway id taken from the injected app
 * state.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eTimeProgMode
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheDailyPlan
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.helpers.TimeSpan

import kotlin.math.pow
import kotlin.math.round

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TimebarConverter : KoinComponent {

    /**
     * Both dependencies are resolved lazily from Koin on first use, so the Koin container must be
     * started before the WheDailyPlan overload runs.
     */
    private val _appState: IReadOnlyAppState by inject()
    private val _calculatorFactory: IWheCalculatorFactory by inject()

    /**
     * Builds one quota per slice, in list order. Slices with temperature id 1 are comfort and take
     * comfortTemp; every other id takes reducedTemp. The list must not be empty, since last()
     * throws on an empty list.
     */
    fun fromDailyPlan(dailyPlan: DailyPlan, comfortTemp: Double, reducedTemp: Double): Timebar {
        val lastSlice = dailyPlan.slices.last()
        val slicesCount = dailyPlan.slices.count()
        val quotas = mutableListOf<Quota>()

        dailyPlan.slices.forEach { slice ->
            var sliceRatio = slicePercentage(slice.duration)
            val temp = if (slice.temperatureId == 1) comfortTemp else reducedTemp

            // With two or more slices, the last one gets 1 minus the earlier shares instead of its
            // own rounded share, so rounding never leaves the bar short or over. For example,
            // earlier shares 0.27083 and 0.04167 leave 0.6875 for the last. A single slice keeps
            // its own rounded share.
            if (slicesCount > 1 && slice == lastSlice)
                sliceRatio = 1 - quotas.map { it.percentage }.sum()

            val quota = Quota(
                startTime = slice.range.lowerBound,
                percentage = sliceRatio,
                isComfort = slice.temperatureId == 1,
                temperature = temp
            )

            quotas.add(quota)
        }

        return Timebar(quotas)
    }

    //~ Timebar from DailyPlan
    fun fromDailyPlan(dailyPlan: DailyPlan, measurementSystem: eMeasurementSystem, weeklyPlan: WeeklyPlan?): Timebar {
        // Same walk as the other DailyPlan overload, but the temperature is the value the plan's
        // converter maps the slice id to. It is 0.0 when the plan or converter is null. Comfort
        // here means at or above the threshold for the measurement system, so the 0.0 fallback is
        // never comfort.
        val lastSlice = dailyPlan.slices.last()
        val slicesCount = dailyPlan.slices.count()
        val quotas = mutableListOf<Quota>()
        // Any system other than Metric uses the Fahrenheit threshold.
        val threshold = if (measurementSystem == eMeasurementSystem.Metric)
            kComfortThresholdMetric
        else
            kComfortThresholdUsCustomary

        dailyPlan.slices.forEach { slice ->
            var sliceRatio = slicePercentage(slice.duration)
            val temp = weeklyPlan?.convert?.fromId(slice.temperatureId) ?: 0.0

            if (slicesCount > 1 && slice == lastSlice)
                sliceRatio = 1 - quotas.map { it.percentage }.sum()

            val quota = Quota(
                startTime = slice.range.lowerBound,
                percentage = sliceRatio,
                isComfort = temp >= threshold,
                temperature = temp,
            )

            quotas.add(quota)
        }

        return Timebar(quotas)
    }

    //~ Timebar from WheDailyPlan
    fun fromDailyPlan(dailyPlan: WheDailyPlan, isShowerTimeProg: Boolean = false): Timebar {
        // Mutates the caller's plan. In a shower time program, a zero temperature becomes -1.0, so
        // the entry survives the zero filter below and its temperature is later solved from its
        // shower count.
        if (isShowerTimeProg) {
            dailyPlan.internalList.forEach { shower ->
                if (shower.temperature == 0.0) {
                    shower.temperature = -1.0
                }
            }
        }

        // Zero-temperature entries are dropped and the rest sorted by time. Only 0, 1 or 2
        // remaining entries produce quotas; with more, no branch matches and the Timebar is empty.
        val slices = dailyPlan.internalList
            .filter { it.temperature != 0.0 }
            .sortedBy { it.timeOfDay }

        val scheduleCount = slices.count()
        val result = mutableListOf<Quota>()

        // configuration constants
        val kDay = TimeSpan.fromHours(24.0)
        // The core hour is the heated period around a shower, normally 30 minutes
        // (kBreakdownWindow) on either side of it.
        val kCoreHour = TimeSpan.fromHours(1.0)
        val kBreakdownWindow = TimeSpan.fromMinutes(30.0)

        // calculator for the current gateway, if one is available
        val calculator = _calculatorFactory.create(_appState.currentGatewayId)

        // No shower gives one cold quota covering the whole day. Like every cold quota it has
        // showers -1, so shower-only filters skip it.
        if (scheduleCount == 0) {
            // a single item spanning across an entire day
            result.add(Quota(startTime = TimeSpan.zero, percentage = 1.0, isComfort = false,
                    temperature = 0.0, timeShower = null, showers = -1))
        }

        //~ Single shower timeprog
        if (scheduleCount == 1) {
            val shower = slices.first()
            val quantity = shower.quantity
            val temperature = shower.temperature
            // A temperature of -1.0 means derive it from the shower quantity. Without a calculator
            // the -1.0 is kept, and applyTimebar's temperature > 0 filter later drops that quota.
            val solvedTemperature = if (
                temperature == -1.0 && calculator != null
            ) calculator.temperatureFromShowers(quantity) else temperature

            // A missing time of day counts as midnight, so such a shower takes the first branch.
            // Example for a shower at 07:00: cold from 00:00 with 0.27083, core from 06:30 with
            // 0.04167, then cold from 07:30 with the remaining 0.6875.
            when {
                // the shower is within the first half hour of the day
                (shower.timeOfDay ?: TimeSpan.zero) < kBreakdownWindow -> {
                    // define a core-period of time during which the temperature is solved
                    val coreRatio = slicePercentage(kCoreHour)

                    // add a core hour (starting from midnight) during which the temperature is solved
                    result.add(Quota(startTime = TimeSpan.zero, percentage = coreRatio,
                            isComfort = false,
                            temperature = solvedTemperature, timeShower = shower.timeOfDay,
                            showers = quantity
                        )
                    )

                    // The core hour is anchored at midnight instead of starting before it, so the
                    // cold rest starts at 01:00 with 0.95833.
                    val coldProgramStart = kCoreHour
                    val coldProgramRatio = (1 - coreRatio)

                    // add the rest of the day during which the temperature equals zero
                    result.add(
                        Quota(startTime = coldProgramStart, percentage = coldProgramRatio, isComfort = false,
                            temperature = 0.0, showers = -1)
                    )
                }

                // the shower is within the last half hour of the day
                (shower.timeOfDay ?: TimeSpan.zero) + kBreakdownWindow >= kDay -> {
                    // define a core-period of time during which the temperature is solved
                    val coreRatio = slicePercentage(kCoreHour)
                    val coldRatio = (1 - coreRatio)

                    // add the day up to the last core hour
                    result.add(Quota(startTime = TimeSpan.zero, percentage = coldRatio, isComfort = false,
                            temperature = 0.0, showers = -1))

                    // The core is pushed back so it ends exactly at midnight. For example, a
                    // shower at 23:40 gets cold from midnight with 0.95833 and core from 23:00.
                    val coreStart = kDay - kCoreHour

                    result.add(
                        Quota(
                            startTime = coreStart, percentage = coreRatio,
                            isComfort = false,
                            temperature = solvedTemperature, timeShower = shower.timeOfDay ?: TimeSpan.zero,
                            showers = quantity
                        )
                    )
                }

                // this is any other time
                else -> {
                    // Share of the time from midnight until the window opens half an hour before
                    // the shower.
                    val timeBreakdown = slicePercentage((shower.timeOfDay ?: TimeSpan.zero) - kBreakdownWindow)

                    result.add(
                        Quota(startTime = TimeSpan.zero, percentage = timeBreakdown, isComfort = false,
                            temperature = 0.0, timeShower = shower.timeOfDay, showers = -1)
                    )

                    val coreStart = (shower.timeOfDay ?: TimeSpan.zero) - kBreakdownWindow
                    val coreRatio = slicePercentage(kCoreHour)

                    // add core period
                    result.add(Quota(startTime = coreStart, percentage = coreRatio,
                            isComfort = false,
                            temperature = solvedTemperature, timeShower = shower.timeOfDay ?: TimeSpan.zero,
                            showers = quantity
                        )
                    )

                    // Using the remainder rather than a rounded share keeps the total at exactly
                    // 1.
                    val coldRatio = 1.0 - result.map { it.percentage }.sum()
                    val coldStart = (shower.timeOfDay ?: TimeSpan.zero) + kBreakdownWindow

                    // add the rest of the day
                    result.add(Quota(startTime = coldStart, percentage = coldRatio, isComfort = false,
                            temperature = 0.0, timeShower = shower.timeOfDay ?: TimeSpan.zero, showers = -1))
                }
            }
        }

        // Two showers: first the quotas up to the end of the first shower's core, then the second
        // shower's quotas appended after them.
        if (scheduleCount == 2) {
            //~ Configure the first scheduled item
            val firstShower = slices.first()
            val firstShowerQuantity = firstShower.quantity
            val firstShowerTemperature = firstShower.temperature
            val firstShowerTemp = if (
                firstShowerTemperature == -1.0 && calculator != null
            ) calculator.temperatureFromShowers(firstShowerQuantity) else firstShowerTemperature
            val firstShowerTimeOfDay = firstShower.timeOfDay ?: TimeSpan.zero
            // Time half an hour after the first shower; it is compared with kDay below.
            val showerIsEarly = firstShowerTimeOfDay.plus(kBreakdownWindow)

            when {
                // the 1st shower is within half an hour of midnight: the core hour starts at midnight
                firstShowerTimeOfDay <= kBreakdownWindow -> {
                    val coreRatio = slicePercentage(kCoreHour)

                    // configure the core segment of the 1st shower's span of time
                    result.add(Quota(startTime = TimeSpan.zero, percentage = coreRatio,
                            isComfort = false,
                            temperature = firstShowerTemp, timeShower = firstShowerTimeOfDay,
                            showers = firstShowerQuantity
                        )
                    )
                }

                // the 1st shower is scheduled at or after 23:30
                showerIsEarly >= kDay -> {
                    // configure the segment leading up to the 1st shower's core period
                    val coldRatio = slicePercentage((firstShowerTimeOfDay.minus(kBreakdownWindow)))

                    result.add(
                        Quota(startTime = TimeSpan.zero, percentage = coldRatio,
                            isComfort = false, temperature = 0.0, timeShower = firstShowerTimeOfDay,
                            showers = -1
                        )
                    )

                    val coreStart = (firstShowerTimeOfDay.minus(kBreakdownWindow))
                    // Only a half-hour core here, ending at the shower itself. For example, 23:40
                    // gives cold up to 23:10 (0.96528), then core 23:10 to 23:40 (0.02083).
                    val coreRatio = slicePercentage(kBreakdownWindow)

                    // configure the core segment of the 1st shower's span of time
                    result.add(Quota(startTime = coreStart, percentage = coreRatio,
                            isComfort = false,
                            temperature = firstShowerTemp, timeShower = firstShowerTimeOfDay,
                            showers = firstShowerQuantity
                        )
                    )
                }

                else -> {
                    // configure the segment leading up to the 1st shower's core hour
                    val coldRatio = slicePercentage((firstShowerTimeOfDay.minus(kBreakdownWindow)))

                    result.add(Quota(startTime = TimeSpan.zero, percentage = coldRatio,
                            isComfort = false, temperature = 0.0, timeShower = firstShowerTimeOfDay,
                            showers = -1
                        )
                    )

                    val coreStart = (firstShowerTimeOfDay.minus(kBreakdownWindow))
                    val coreRatio = slicePercentage(kCoreHour)

                    // configure the core segment of the 1st shower's span of time
                    result.add(Quota(startTime = coreStart, percentage = coreRatio,
                            isComfort = false,
                            temperature = firstShowerTemp, timeShower = firstShowerTimeOfDay,
                            showers = firstShowerQuantity
                        )
                    )
                }
            }

            //~ Configure the second (last) scheduled item
            val lastShower = slices.last()
            val lastShowerQuantity = lastShower.quantity
            val lastShowerTemperature = lastShower.temperature
            val lastShowerTemp = if (
                lastShowerTemperature == -1.0 && calculator != null
            ) calculator.temperatureFromShowers(lastShowerQuantity) else lastShowerTemperature
            // half an hour after the 1st shower
            val firstShowerEnd = firstShowerTimeOfDay + kBreakdownWindow

            when {
                // the 1st shower's window reaches the end of the day: the 2nd shower takes the rest of it
                firstShowerEnd >= kDay -> {
                    // Starts at the first shower's time, where its half-hour core ended. For
                    // example, with the first shower at 23:40, the second takes 23:40 to midnight
                    // as the remaining 0.01389.
                    val lastStart = firstShowerEnd - kBreakdownWindow
                    val lastRatio = (1.0 - result.map { it.percentage }.sum())

                    result.add(Quota(startTime = lastStart, percentage = lastRatio,
                            isComfort = false, temperature = lastShowerTemp,
                            timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = lastShowerQuantity
                        )
                    )
                }

                // the 2nd shower is at most half an hour after the 1st shower's window
                (lastShower.timeOfDay ?: TimeSpan.zero) - firstShowerEnd <= kBreakdownWindow -> {
                    // The second core runs from the first window's end to half an hour after the
                    // second shower. For example, first at 07:00 and second at 07:45 give 45
                    // minutes (0.03125), from 07:30 to 08:15.
                    val activeRatio = slicePercentage(kCoreHour - ((lastShower.timeOfDay ?: TimeSpan.zero) - firstShowerEnd))

                    result.add(Quota(startTime = firstShowerEnd, percentage = activeRatio,
                            isComfort = false,
                            temperature = lastShowerTemp, timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = lastShowerQuantity
                        )
                    )

                    val coldStart2 = ((lastShower.timeOfDay ?: TimeSpan.zero) + kBreakdownWindow)
                    val coldRatio2 = (1.0 - result.map { it.percentage }.sum())

                    // add the last period of breakdowns
                    result.add(Quota(startTime = coldStart2, percentage = coldRatio2,
                            isComfort = false, temperature = 0.0, timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = -1
                        )
                    )
                }

                // the 2nd shower is within the last half hour of the day: its core hour ends the day
                (lastShower.timeOfDay ?: TimeSpan.zero) + kBreakdownWindow > kDay -> {
                    // Cold gap from the first window's end to 23:00. For example, 07:30 to 23:00
                    // is 930 minutes, 0.64583. The second core then takes the remaining last hour.
                    val breakRatio = slicePercentage(
                        (kDay - kCoreHour - firstShowerEnd)
                    )

                    result.add(Quota(startTime = firstShowerEnd, percentage = breakRatio,
                            isComfort = false, temperature = 0.0, timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = -1
                        )
                    )

                    val lastRatio = (1.0 - result.map { it.percentage }.sum())

                    // add the last core period of span time
                    result.add(Quota(startTime = kDay - kCoreHour, percentage = lastRatio,
                            isComfort = false,
                            temperature = lastShowerTemp, timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = lastShowerQuantity
                        )
                    )
                }

                // a break, the 2nd shower's core hour and a final break
                else -> {
                    // For example, first at 07:00 and second at 19:00 give cold from 07:30 to
                    // 18:30 (0.45833), core from 18:30 to 19:30 (0.04167), and the rest from 19:30
                    // (0.1875).
                    val coreMarginRatio = slicePercentage(
                        (lastShower.timeOfDay ?: TimeSpan.zero) - kBreakdownWindow - firstShowerEnd
                    )

                    result.add(Quota(startTime = firstShowerEnd, percentage = coreMarginRatio,
                            isComfort = false, temperature = 0.0, timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = -1
                        )
                    )

                    val coreStart2 = ((lastShower.timeOfDay ?: TimeSpan.zero) - kBreakdownWindow)
                    val eventRatio = slicePercentage(kCoreHour)

                    // configure the core segment of the 2nd shower's span of time
                    result.add(Quota(startTime = coreStart2, percentage = eventRatio,
                            isComfort = false,
                            temperature = lastShowerTemp, timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = lastShowerQuantity
                        )
                    )

                    val coldStart3 = ((lastShower.timeOfDay ?: TimeSpan.zero) + kBreakdownWindow)
                    val coldRatio3 = (1.0 - result.map { it.percentage }.sum())

                    // add the second breakdown period
                    result.add(Quota(startTime = coldStart3, percentage = coldRatio3,
                            isComfort = false, temperature = 0.0, timeShower = lastShower.timeOfDay ?: TimeSpan.zero,
                            showers = -1
                        )
                    )
                }
            }
        }

        return Timebar(result)
    }

    /**
     * Delegates to the shared weekly-plan writer.
     */
    fun applyTimebar(timebar: Timebar, timeProg: TimeProg, dayOfWeek: DayOfWeek) {
        applyTimebarToWeeklyPlan(timebar, dayOfWeek, timeProg.weeklyPlan)
    }

    /**
     * Rebuilds one day of the plan from the quotas, treated as consecutive segments starting at
     * midnight. When plan is null nothing is stored, though the loop still runs.
     */
    private fun applyTimebarToWeeklyPlan(timebar: Timebar?, dayOfWeek: DayOfWeek, plan: WeeklyPlan?) {
        val dailyPlan = plan?.get(dayOfWeek)

        // first clear the day in the weekly-plan
        if (plan != null) {
            // The day is read before clearing. The cleared result is stored, or an empty DailyPlan
            // when the day had none.
            plan[dayOfWeek] = (dailyPlan?.clear(plan) ?: DailyPlan())
        }

        // then add slices for discrete comfort/reduced states
        var lastSliceEnd = TimeSpan.zero
        var sliceEnd: TimeSpan

        timebar?.quotas?.forEach {
            // Each quota's share becomes whole minutes: 0.04167 gives round(60.0048) = 60. Each
            // segment starts where the previous one ended.
            sliceEnd = lastSliceEnd.add(_duration(it))

            // if the quota should be a discrete comfort/reduced period
            if (plan?.mode == eTimeProgMode.ComfortOrReduced) {
                if (it.isComfort) {
                    // add is called on the day read before clearing, and the second element of its
                    // result replaces the day. If the day was missing, an empty DailyPlan is
                    // stored instead.
                    plan?.set(dayOfWeek, dailyPlan?.add(lastSliceEnd, sliceEnd, 1)?.second ?: DailyPlan())
                } else
                {
                    plan?.set(dayOfWeek, dailyPlan?.add(lastSliceEnd, sliceEnd, 0)?.second ?: DailyPlan())
                }
            }
            else {
                // Other modes map the quota temperature back to an id through the plan's
                // converter, falling back to id 0.
                val extractedValue = plan?.convert?.toId(it.temperature)

                plan?.set(dayOfWeek, dailyPlan?.add(lastSliceEnd, sliceEnd, extractedValue ?: 0)?.second ?: DailyPlan())
            }

            lastSliceEnd = sliceEnd
        }
    }

    //~ Apply timebar to WheSlpTimeProg
    fun applyTimebar(timebar: Timebar, timeProg: WheSlpTimeProg, dayOfWeek: DayOfWeek) {
        applyTimebarToWeeklyPlan(timebar, dayOfWeek, timeProg.weeklyPlan)
    }

    //~ Apply timebar to WheTimeProg
    fun applyTimebar(timebar: Timebar?, timeProg: WheTimeProg, dayOfWeek: DayOfWeek, isOnlyShower: Boolean) {
        // The day's shower list is emptied in place before it is refilled.
        val plan = timeProg.weeklyPlan
        var dailyPlan = plan?.mDictionary?.get(dayOfWeek)
        dailyPlan?.internalList?.clear()

        // then add the scheduled showers of the matching quotas
        timebar?.quotas?.filter { entry ->
            (isOnlyShower && entry.showers > 0) || (
                    !isOnlyShower && entry.temperature > 0.0)
        }?.forEach {
            // Only core quotas carry a positive shower count, since every cold quota uses -1, so
            // isOnlyShower keeps one entry per shower. Otherwise a quota needs a positive
            // temperature, which drops cold quotas and unsolved -1.0 ones.
            dailyPlan?.internalList?.add(
                ScheduledShowers().apply {
                    timeOfDay = it.timeShower
                    temperature = it.temperature
                    quantity = it.showers
                }
            )
        }

        // write the daily plan back to the weekly plan
        val updatedPlan = timeProg.weeklyPlan?.mDictionary?.toMutableMap() ?: mutableMapOf()
        // The map is copied, updated and reassigned rather than edited in place. A missing day
        // gets an empty WheDailyPlan, and a null weeklyPlan means nothing is stored.
        updatedPlan[dayOfWeek] = dailyPlan ?: WheDailyPlan()
        timeProg.weeklyPlan?.mDictionary = updatedPlan
    }

    // share of the day, rounded to 5 decimals
    private fun slicePercentage(duration: TimeSpan): Double {
        // For example, 90 minutes gives 0.0625, and one hour gives 0.041666… rounded to 0.04167.
        val ratio = duration.totalMinutes / kDayAsMinutes
        val factor = 10.0.pow(5)
        return round(ratio * factor) / factor
    }

    /**
     * Inverse of slicePercentage, rounded to whole minutes, so the small rounding of each share
     * disappears.
     */
    private fun _duration(quota: Quota) = TimeSpan.fromMinutes(round(quota.percentage * kDayAsMinutes))
    /**
     * Public access to the same minute conversion used when writing quotas back.
     */
    fun duration (quota: Quota) = _duration(quota)

    /**
     * Comfort is decided with >= against these, so exactly 18.0 counts as comfort.
     */
    private const val kComfortThresholdMetric = 18.0
    private const val kComfortThresholdUsCustomary = 64.4 // 18C at 64.4F

    // constants
    private const val kDayAsMinutes = 1440.0
}
