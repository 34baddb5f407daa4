/*
 * Builds chart series as Sequence objects from fixed value tables for consumption, production and
 * cooling. Subclasses implement doPopulateDatabase, to which the public populateDatabase forwards,
 * and createSequences. The protected create*KwhSequences helpers supply ready series for one
 * gateway id. Each helper lazily yields series for four periods (twelve months, thirty days, seven
 * days, twenty-four hours), and fillPercentage scales how many points each series gets. Monthly,
 * weekly and hourly tables are rotated so the first value matches the calendar slot of
 * firstXValue, daily tables are read from their start, and hourly series use two-hour slots
 * anchored by roundHours.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.eSequenceKind
import com.mimerio.aristonnet.data.local.models.eSequencePeriod
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper.addDays
import com.mimerio.aristonnet.helpers.DateHelper.addHours
import com.mimerio.aristonnet.helpers.DateHelper.addMonths
import com.mimerio.aristonnet.helpers.DateHelper.date
import com.mimerio.aristonnet.helpers.DateHelper.getDayOfWeek
import com.mimerio.aristonnet.helpers.DateHelper.now
import com.mimerio.aristonnet.helpers.DateHelper.roundToHours
import com.mimerio.aristonnet.helpers.DateHelper.timeOfDay
import com.mimerio.aristonnet.helpers.DayOfWeekMapper
import io.realm.kotlin.ext.toRealmList
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.number
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class SequencesFillerBase : KoinComponent {
    /**
     * Both injected properties are resolved lazily on first access, so a running Koin container is
     * needed only when they are read.
     */
    val database: IRealmDatabase by inject()
    val appSettings: IAppSettings by inject()
    /**
     * Shared by every weekly series: its mappedValue for the first day's weekday is used as the
     * start index into the seven-entry week table, so that value must lie between 0 and 7 or the
     * subList call throws.
     */
    protected val mapper = DayOfWeekMapper(DayOfWeek.Monday, 0)

    /**
     * Subclasses may override this default of 10.
     */
    open val execOrder: Int = 10

    /**
     * Public entry point that adds nothing of its own and passes both arguments unchanged to the
     * subclass's doPopulateDatabase.
     */
    fun populateDatabase(
        plant: Plant,
        fillPercentage: Double
    ) {
        doPopulateDatabase(plant, fillPercentage)
    }
    protected abstract fun doPopulateDatabase(
        plant: Plant,
        fillPercentage: Double
    )
    abstract fun createSequences(
        features: PlantFeatures,
        fillPercentage: Double
    ): Iterable<Sequence>

    /**
     * Yields 17 consumption series for one gateway. Ch, ChVmcElec and CoolVmcElec share one table
     * per period. Dhw has its own monthly and 24-hour tables but shares the daily and weekly ones,
     * and only the 24-hour period adds RoomTemp. The sequence builder computes nothing until
     * iteration, and iterating the returned Iterable again reruns the whole block.
     */
    protected fun createConsKwhSequences(
        gatewayId: String,
        fillPercentage: Double
    ): Iterable<Sequence> = sequence {
        // Truncates toward zero: fillPercentage 0.3 gives 7.2 and so 7 months, and 1.0 gives the
        // full 24. A count below zero would make take throw.
        var itemsCount = (24 * fillPercentage).toInt()
        // The start month is itemsCount months before today's date, so a 12-point series covers
        // the twelve months before the current one.
        var firstXValue = date(now).addMonths(-itemsCount)
        var dataList: MutableList<Double>

        dataList = mutableListOf(1897.0, 1680.0, 1210.0, 840.0, 720.0, 345.0, 0.0, 0.0, 70.0, 580.0, 840.0, 1140.0)
        // Appending the list to itself doubles it to 24 entries, so a rotation starting at any
        // month index still leaves up to 24 values for take.
        dataList.addAll(dataList) // last 24 months
        yield(Sequence().apply {
            period = eSequencePeriod.Last12Months
            // Rotates the doubled table to begin at the firstXValue month, with January at index
            // 0. With firstXValue in March, entries 2..23 are followed by entries 0..1, and
            // take(12) then gives March through February. No more than 24 points can result.
            yValues = (firstXValue.month.number - 1 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.month.number - 1))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Ch
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last12Months
            yValues = (firstXValue.month.number - 1 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.month.number - 1))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.ChVmcElec
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last12Months
            yValues = (firstXValue.month.number - 1 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.month.number - 1))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.CoolVmcElec
            this.gatewayId = gatewayId
        })

        // Dhw monthly table, doubled and rotated the same way as the shared table above.
        dataList = mutableListOf(1517.6000000000001, 1344.0, 169.4, 168.0, 216.0, 172.5, 70.0, 20.0, 40.0, 60.0, 80.0, 70.0)
        dataList.addAll(dataList) // last 24 months
        yield(Sequence().apply {
            period = eSequencePeriod.Last12Months
            yValues = (firstXValue.month.number - 1 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.month.number - 1))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Dhw
            this.gatewayId = gatewayId
        })

        dataList = mutableListOf(53.0, 53.0, 62.5, 62.5, 46.0, 46.0, 26.5, 26.5, 72.5, 72.5, 119.0, 119.0, 92.5, 92.5, 106.0, 106.0, 132.5, 132.5, 99.0, 99.0, 66.0, 66.0, 53.0, 53.0, 66.0, 66.0, 95.0, 95.0, 80.0, 80.0)
        // Thirty daily values are doubled to 60, the largest count the daily subList below
        // accepts.
        dataList.addAll(dataList) // last 60 days

        // Up to 60 days: fillPercentage 0.5 gives 30 points, starting 30 days before today.
        itemsCount = (60 * fillPercentage).toInt()
        firstXValue = date(now).addDays(-itemsCount)
        yield(Sequence().apply {
            period = eSequencePeriod.Last30Days
            // Unlike the other periods, daily values are not rotated by calendar position but read
            // from the start. An itemsCount above 60 would make subList throw
            // IndexOutOfBoundsException.
            yValues = dataList.subList(0, itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Ch
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last30Days
            yValues = dataList.subList(0, itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.ChVmcElec
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last30Days
            yValues = dataList.subList(0, itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.CoolVmcElec
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last30Days
            yValues = dataList.subList(0, itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Dhw
            this.gatewayId = gatewayId
        })

        // Seven values, not doubled, because the weekly rotation below wraps by itself, so at most
        // seven points result.
        dataList = mutableListOf(48.0, 161.0, 64.0, 81.0, 113.0, 97.0, 129.0) // last week

        // fillPercentage 0.5 gives 3.5, truncated to 3 days, starting three days before today.
        itemsCount = (7 * fillPercentage).toInt()
        firstXValue = date(now).addDays(-itemsCount)
        yield(Sequence().apply {
            period = eSequencePeriod.Last7Days
            // Rotates the week table to start at the index the mapper gives for the first day's
            // weekday, then takes itemsCount. The same start index is computed twice, once for
            // each half of the rotation.
            yValues = (mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))
                    until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Ch
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last7Days
            yValues = (mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))
                    until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.ChVmcElec
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last7Days
            yValues = (mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))
                    until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.CoolVmcElec
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last7Days
            yValues = (mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))
                    until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Dhw
            this.gatewayId = gatewayId
        })

        // Hourly series use two-hour slots, so 24 points span 48 hours, which matches the doubled
        // twelve-slot table.
        itemsCount = (24 * fillPercentage).toInt()
        // The last point falls on roundHours(now) and each earlier point is two hours before the
        // next. maxOf keeps a zero count from moving the start two hours past roundHours(now). For
        // example, if roundHours gives 14:00 and itemsCount is 12, the start is 22 hours earlier,
        // at 16:00 on the previous day.
        firstXValue = roundHours(now).addHours(-2.0 * maxOf(itemsCount - 1, 0))
        dataList = mutableListOf(0.0, 0.0, 0.0, 26.0, 18.0, 16.0, 0.0, 0.0, 0.0, 18.0, 14.0, 0.0) // last 24 hours
        dataList.addAll(dataList) // last 2 days
        yield(Sequence().apply {
            period = eSequencePeriod.Last24Hours
            // The start index is hour / 2, which stays exact because roundHours makes the hour
            // even. In the 16:00 example it is 8, so entries 8..23 and then 0..7 are taken, and
            // the first 12 cover 16:00 through 14:00.
            yValues = (firstXValue.hour / 2 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.hour / 2))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Ch
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last24Hours
            yValues = (firstXValue.hour / 2 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.hour / 2))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.ChVmcElec
            this.gatewayId = gatewayId
        })
        yield(Sequence().apply {
            period = eSequencePeriod.Last24Hours
            yValues = (firstXValue.hour / 2 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.hour / 2))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.CoolVmcElec
            this.gatewayId = gatewayId
        })

        // Dhw gets its own 24-hour table, rotated the same way and sharing firstXValue and
        // itemsCount with the series above.
        dataList = mutableListOf(0.0, 0.0, 0.0, 2.0, 0.0, 1.0, 1.0, 0.0, 0.0, 2.0, 0.0, 0.0) // last 24 hours
        dataList.addAll(dataList) // last 2 days
        yield(Sequence().apply {
            period = eSequencePeriod.Last24Hours
            yValues = (firstXValue.hour / 2 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.hour / 2))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Dhw
            this.gatewayId = gatewayId
        })

        // RoomTemp appears only in the consumption output and only for the 24-hour period, using
        // the same start slot and count as the other hourly series.
        dataList = mutableListOf(20.0, 21.0, 22.0, 21.0, 20.0, 19.0, 18.0, 19.0, 22.0, 23.0, 24.0, 25.0) // last 24 hours
        dataList.addAll(dataList) // last 2 days
        yield(Sequence().apply {
            period = eSequencePeriod.Last24Hours
            yValues = (firstXValue.hour / 2 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.hour / 2))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.RoomTemp
            this.gatewayId = gatewayId
        })
    }.asIterable()

    /**
     * Yields four Solar series, one per period, built with the same counts, start dates and
     * rotations as the consumption helper.
     */
    protected fun createProdKwhSequences(
        gatewayId: String,
        fillPercentage: Double
    ): Iterable<Sequence> = sequence {
        var itemsCount = (24 * fillPercentage).toInt()
        var firstXValue = date(now).addMonths(-itemsCount)
        var dataList: MutableList<Double>

        dataList = mutableListOf(111.0, 82.0, 194.0, 214.0, 357.0, 478.0, 614.0, 784.0, 480.0, 341.0, 114.0, 100.0)
        dataList.addAll(dataList) // last 24 months
        yield(Sequence().apply {
            period = eSequencePeriod.Last12Months
            yValues = (firstXValue.month.number - 1 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.month.number - 1))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Solar
            this.gatewayId = gatewayId
        })

        // This daily table holds 31 entries, so doubling gives 62. The count computed next still
        // tops out at 60 when fillPercentage is 1.0.
        dataList = mutableListOf(10.5, 10.5, 3.5, 3.5, 9.0, 9.0, 8.5, 8.5, 12.5, 12.5, 8.5, 8.0, 5.0, 2.5, 2.5, 1.0, 1.0, 12.0, 12.0, 12.0, 12.0, 9.0, 9.0, 10.0, 10.0, 5.0, 5.0, 10.0, 10.0, 12.0, 12.0)
        dataList.addAll(dataList) // last 60 days
        itemsCount = (60 * fillPercentage).toInt()
        firstXValue = date(now).addDays(-itemsCount)
        yield(Sequence().apply {
            period = eSequencePeriod.Last30Days
            // Read from the start without rotation, like the consumption daily series.
            yValues = dataList.subList(0, itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Solar
            this.gatewayId = gatewayId
        })

        dataList = mutableListOf(9.0, 8.0, 2.0, 8.0, 8.0, 8.0, 6.0) // last week
        itemsCount = (7 * fillPercentage).toInt()
        firstXValue = date(now).addDays(-itemsCount)
        yield(Sequence().apply {
            period = eSequencePeriod.Last7Days
            yValues = (mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))
                    until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Solar
            this.gatewayId = gatewayId
        })

        itemsCount = (24 * fillPercentage).toInt()
        firstXValue = roundHours(now).addHours(-2.0 * maxOf(itemsCount - 1, 0))
        dataList = mutableListOf(0.0, 0.0, 0.0, 2.0, 8.0, 18.0, 22.0, 15.0, 6.0, 2.0, 0.0, 0.0) // last 24 hours
        dataList.addAll(dataList) // last 2 days
        yield(Sequence().apply {
            period = eSequencePeriod.Last24Hours
            yValues = (firstXValue.hour / 2 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.hour / 2))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Solar
            this.gatewayId = gatewayId
        })
    }.asIterable()

    /**
     * Yields four Cool series, one per period, following the same counting, start-date and
     * rotation rules as the consumption helper.
     */
    protected fun createCoolKwhSequences(
        gatewayId: String,
        fillPercentage: Double
    ): Iterable<Sequence> = sequence {
        var itemsCount = (24 * fillPercentage).toInt()
        var firstXValue = date(now).addMonths(-itemsCount)
        var dataList: MutableList<Double>

        // Because index 0 is January in the rotation below, the non-zero entries at indices 5..8
        // land on June through September.
        dataList = mutableListOf(0.0, 0.0, 0.0, 0.0, 0.0, 80.0, 150.0, 178.0, 80.0, 0.0, 0.0, 0.0)
        dataList.addAll(dataList) // last 24 months
        yield(Sequence().apply {
            period = eSequencePeriod.Last12Months
            yValues = (firstXValue.month.number - 1 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.month.number - 1))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Cool
            this.gatewayId = gatewayId
        })

        // Thirty values doubled to 60, the same bound as the consumption daily table.
        dataList = mutableListOf(5.0, 5.0, 6.5, 6.5, 1.0, 1.0, 6.5, 6.5, 2.5, 2.5, 4.0, 4.0, 2.5, 2.5, 5.5, 5.5, 17.5, 17.5, 11.5, 11.5, 16.0, 16.0, 8.0, 8.0, 11.0, 11.0, 10.0, 10.0, 15.0, 15.0)
        dataList.addAll(dataList) // last 60 days
        itemsCount = (60 * fillPercentage).toInt()
        firstXValue = date(now).addDays(-itemsCount)
        yield(Sequence().apply {
            period = eSequencePeriod.Last30Days
            yValues = dataList.subList(0, itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Cool
            this.gatewayId = gatewayId
        })

        // Seven weekday values, rotated by the shared mapper so the first point matches the
        // weekday of firstXValue.
        dataList = mutableListOf(18.0, 41.0, 34.0, 21.0, 53.0, 37.0, 29.0) // last week
        itemsCount = (7 * fillPercentage).toInt()
        firstXValue = date(now).addDays(-itemsCount)
        yield(Sequence().apply {
            period = eSequencePeriod.Last7Days
            yValues = (mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))
                    until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, mapper.mappedValue(getDayOfWeek(firstXValue.dayOfWeek))))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Cool
            this.gatewayId = gatewayId
        })

        itemsCount = (24 * fillPercentage).toInt()
        // Uses the same two-hour anchoring as the other helpers, so Cool points built at the same
        // moment fall on the same slots as the consumption and Solar points.
        firstXValue = roundHours(now).addHours(-2.0 * maxOf(itemsCount - 1, 0))
        dataList = mutableListOf(0.0, 0.0, 0.0, 0.0, 0.0, 1.5, 2.7, 3.0, 2.1, 0.7, 0.0, 0.0)
        dataList.addAll(dataList) // last 2 days
        yield(Sequence().apply {
            period = eSequencePeriod.Last24Hours
            yValues = (firstXValue.hour / 2 until dataList.size).map { dataList[it] }
                .plus(dataList.subList(0, firstXValue.hour / 2))
                .take(itemsCount).toRealmList()
            this.firstXValue = firstXValue
            kind = eSequenceKind.Cool
            this.gatewayId = gatewayId
        })
    }.asIterable()

    /**
     * Takes the whole-hour value from roundToHours and, if its hour is odd, steps back one hour,
     * so results fall on the even two-hour grid that hour / 2 indexes. For example, 15:00 becomes
     * 14:00 while 16:00 is kept.
     */
    protected fun roundHours(localTime: LocalDateTime) =
        roundToHours(localTime).let {
            // Subtracting rather than adding keeps the result at or before the rounded time, so
            // the final hourly point is never later than that time.
            if (timeOfDay(it).hours % 2 == 0) it else it.addHours(-1.0)
        }
}
