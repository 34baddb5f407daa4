/*
 * A persisted, serializable slice of a day that carries a temperature id, stored with an inclusive
 * upper bound one tick below its exclusive end. The range is kept only as a JSON string in mRange,
 * which the range property decodes on each read and encodes on each write. Helpers such as split,
 * sum, subtract and the change methods build new slices through the TimeSpan constructor, which
 * subtracts the tick again. The move and remove methods pass the edit to DailyPlan.
 * roundedUpperBound adds gapBetweenSlices back to recover the exclusive end.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.models.sql.SqlSlice
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatMe
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class DaySlice : RealmObject {
    @Ignore
    @Transient
    var json: Json = Json { jsonConfigure(this) }

    /**
     * This default is encoded with json, so json must be declared and initialized before this
     * field.
     */
    private var mRange: String = json.encodeToString(Range(TimeSpan.zero, TimeSpan.fromHours(24.0)))
    private var mTemperatureId: Int = 0

    internal constructor() {

        // This constructor replaces the full-day default with an empty zero-to-zero range.
        range = Range(TimeSpan.zero, TimeSpan.zero)
    }

    constructor(source: DaySlice) {
        range = Range(source.range.lowerBound, source.range.upperBound)
        mTemperatureId = source.temperatureId
    }

    constructor(fromTime: TimeSpan, toTime: TimeSpan, temperatureId: Int) {
        // The upper bound is stored one step before the exclusive end
        range = Range(DateHelper.roundToSeconds(lowerBetween(fromTime, toTime)), if (DateHelper.roundToSeconds(upperBetween(fromTime, toTime)) > TimeSpan.zero) DateHelper.roundToSeconds(upperBetween(fromTime, toTime)).minus(TimeSpan(1L)) else TimeSpan.zero)
        this.mTemperatureId = temperatureId
    }

    @Ignore
    var range: Range<TimeSpan>
        get() {
            return try {
                if (mRange.isEmpty()) {
                    Range(TimeSpan.zero, TimeSpan.fromHours(24.0))
                }
                json.decodeFromString(mRange)
            } catch (ex: Exception) {
                Range(TimeSpan.zero, TimeSpan.fromHours(24.0))
            }
        }
        set(value) {
            // Only this string is persisted, so every change to the range has to go through this
            // setter.
            mRange = json.encodeToString(value)
        }

    var temperatureId: Int
        get() {
            return mTemperatureId
        }
        set(value) {
            mTemperatureId = value
        }

    /**
     * Adding the gap turns the stored inclusive bound back into the exclusive end. For example, 8h
     * minus one tick becomes 8h.
     */
    val roundedUpperBound: TimeSpan
        get() = range.upperBound.add(gapBetweenSlices)


    constructor(fromHour: Double, toHour: Double, temperatureId: Int) : this(TimeSpan.fromHours(fromHour), TimeSpan.fromHours(toHour), temperatureId)

    val roundedLowerBound: TimeSpan
        get() = range.lowerBound.add(gapBetweenSlices)

    val duration: TimeSpan
        get() {
            // A slice with equal bounds, such as one made by the internal constructor, reports
            // zero duration.
            if (range.lowerBound == range.upperBound) return TimeSpan.zero
            // A slice stored as 6h to 8h minus one tick has a duration of exactly 2h.
            return roundedUpperBound.subtract(range.lowerBound)
        }

    fun isContiguousWith(other: Range<TimeSpan>): Boolean {
        val list = ArrayList<Range<TimeSpan>>()
        list.add(range); list.add(other)
        list.sortWith { first, second -> first.lowerBound.compareTo(second.lowerBound) }
        // The later range must start exactly one gap after the earlier range's inclusive end. For
        // example, 6h to 8h minus one tick is contiguous with 8h to 10h, while any overlap or hole
        // returns false.
        return list[1].lowerBound.minus(list[0].upperBound) == gapBetweenSlices
    }

    fun moveLowerBound(newLower: TimeSpan, dailyPlan: DailyPlan, weeklyPlan: WeeklyPlan) {
        if (range.lowerBound != newLower) {
            dailyPlan.moveLowerBound(this, newLower, weeklyPlan)
        }
    }

    fun moveUpperBound(newUpper: TimeSpan, dailyPlan: DailyPlan, weeklyPlan: WeeklyPlan) {
        // The new end is compared with the exclusive end, not with the stored inclusive bound.
        if (newUpper != roundedUpperBound) {
            dailyPlan.moveUpperBound(this, newUpper, weeklyPlan)
        }
    }

    fun remove(dailyPlan: DailyPlan, weeklyPlan: WeeklyPlan) {
        dailyPlan.remove(this, weeklyPlan)
    }

    fun clone(): DaySlice {
        return DaySlice(this)
    }

    fun changeTemperature(id: Int): DaySlice {
        return DaySlice(range.lowerBound, roundedUpperBound, id)
    }

    /**
     * This returns the parts of this slice lying before and after the given slice, keeping this
     * slice's temperature. For example, 6h to 12h split by 8h to 10h gives 6h to 8h and 10h to
     * 12h. Pieces no longer than one gap are dropped.
     */
    internal fun split(slice: DaySlice): Collection<DaySlice> {
        val list = java.util.ArrayList<DaySlice>()
        if (slice.range.lowerBound != range.lowerBound)
        {
            val dayslice = DaySlice(range.lowerBound, slice.range.lowerBound, mTemperatureId)
            if (dayslice.duration > DaySlice.gapBetweenSlices) list.add(dayslice)
        }
        if (slice.range.upperBound != range.upperBound) {
            val dayslice = DaySlice(slice.range.upperBound.add(gapBetweenSlices), range.upperBound.add(gapBetweenSlices), mTemperatureId)
            if (dayslice.duration > DaySlice.gapBetweenSlices) list.add(dayslice)
        }
        return list
    }

    internal fun sum(slice: DaySlice): DaySlice {
        val list = ArrayList<DaySlice>()
        list.add(this@DaySlice); list.add(slice)
        list.sortWith { a: DaySlice, b: DaySlice -> a.range.lowerBound.compareTo(b.range.lowerBound) }
        val earlier: DaySlice = list[0]
        val later: DaySlice = list[1]
        // The result spans from the earlier start to the later exclusive end and keeps this
        // slice's temperature, whichever slice comes first.
        return DaySlice(earlier.range.lowerBound, later.roundedUpperBound, mTemperatureId)
    }

    internal fun subtract(slice: DaySlice) : DaySlice {
        // The !! throws when the intersection is null, so the caller must pass an overlapping
        // slice.
        val intersection = range.intersect(slice.range)!!
        if (intersection.lowerBound == range.lowerBound) {
            // When the overlap covers the start of this slice, the part after it is kept. For
            // example, 6h to 12h minus 4h to 8h gives 8h to 12h.
            return DaySlice(intersection.upperBound.add(gapBetweenSlices), roundedUpperBound, mTemperatureId)
        }
        return DaySlice(range.lowerBound,intersection.lowerBound, mTemperatureId)
    }

    internal fun changeLowerBound(newLower: TimeSpan): DaySlice {
        return DaySlice(newLower, roundedUpperBound, mTemperatureId)
    }

    internal fun changeUpperBound(newUpper: TimeSpan): DaySlice {
        return DaySlice(range.lowerBound, newUpper, mTemperatureId)
    }

    override fun toString(): String {
        val s = " T{0}".formatMe(mTemperatureId)
        return "${range.lowerBound} - ${roundedUpperBound}$s"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DaySlice) {
            LoggerUtils.error("CastException-equals", other.toString())
            return false
        }
        // Equality compares the temperature, the exclusive end, the duration and the stored range.
        if (temperatureId != other.temperatureId) return false
        if (roundedUpperBound != other.roundedUpperBound) return false
        if (duration != other.duration) return false
        return (range == other.range)
    }

    override fun hashCode(): Int {
        var hashCode = super.hashCode()
        hashCode = hashCode * 397 xor mTemperatureId.hashCode()
        return hashCode
    }

    companion object {
        /**
         * This value is shared by every slice. It turns inclusive upper bounds into exclusive ends
         * and defines when two slices are contiguous.
         */
        var gapBetweenSlices: TimeSpan = TimeSpan(1L)

        private fun lowerBetween(first: TimeSpan, second: TimeSpan): TimeSpan {
            return if (first < second) {
                first
            } else {
                second
            }
        }

        private fun upperBetween(first: TimeSpan, second: TimeSpan): TimeSpan {
            return if (first > second) {
                first
            } else {
                second
            }
        }

        fun createObjFromSql(sqlSlice: List<SqlSlice>): List<DaySlice> {
            val list: ArrayList<DaySlice> = ArrayList()
            for (item: SqlSlice in sqlSlice) {
                val obj = DaySlice()
                // Each row supplies only its start time and temperature, and every slice built
                // here runs to 24h.
                obj.range = Range(TimeSpan.parse(item.from), TimeSpan.fromHours(24.0))
                obj.temperatureId = item.temp
                list.add(obj)
            }
            return list
        }
    }
}
