/*
 * Holds one day's heating schedule as a list of DaySlice entries, each pairing a time range with a
 * temperature id, and keeps them sorted, non-overlapping and contiguous. Every public edit ends in
 * add(DaySlice), which drops slices the new one fully covers, then splits, merges or trims the
 * ones it overlaps. It then calls _afterChanges to sort, join neighbours with equal temperatures
 * and check the invariants. The move and remove helpers are expressed as add calls, and the
 * companion rebuilds a plan from SQL rows by adding their slices one by one.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.models.sql.SqlDailyPlan
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.RealmListDaySliceSerializer
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.TimeSpanEx
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.Serializable

@Serializable
class DailyPlan() : RealmObject {

    /**
     * Starts as one whole-day slice with temperature id 0, so the no-argument constructor already
     * yields a valid plan.
     */
    @Serializable(with = RealmListDaySliceSerializer::class)
    private var mSlices: RealmList<DaySlice> =
        realmListOf(DaySlice(TimeSpan.zero, TimeSpan.fromHours(24.0), 0))

    /**
     * Exposes the backing list itself; the setter swaps it without sorting or checking invariants.
     */
    var slices: RealmList<DaySlice>
        get() = mSlices
        set(value) {
            mSlices = value
        }

    /**
     * Replaces the default slice only when the requested temperature differs; with id 0 the
     * default is kept as is.
     */
    constructor(temperatureId: Int = 0) : this() {
        val defaultSlice: DaySlice =
            DaySlice(TimeSpan.fromHours(0.0), TimeSpan.fromHours(24.0), temperatureId)
        if (mSlices.none { it == defaultSlice }) {
            mSlices.removeAt(0)
            _add(DaySlice(TimeSpan.fromHours(0.0), TimeSpan.fromHours(24.0), temperatureId))
        }
    }

    /**
     * Drops the default slice and adds a clone of each source slice, handing the plan to
     * weeklyPlan.set for the day after every addition; zero-length slices are skipped by _add.
     */
    constructor(dayOfWeek: DayOfWeek, weeklyPlan: WeeklyPlan, source: DailyPlan) : this() {
        mSlices.removeAt(0)
        source.slices.forEach {
            weeklyPlan.set(dayOfWeek, _add(it.clone()))
        }
    }

    fun add(fromTime: TimeSpan, toTime: TimeSpan, temperatureId: Int): Pair<Boolean, DailyPlan> {
        return add(DaySlice(fromTime, toTime, temperatureId))
    }

    fun add(fromHour: Double, toHour: Double, temperatureId: Int): Pair<Boolean, DailyPlan> {
        return add(DaySlice(fromHour, toHour, temperatureId))
    }


    fun add(fromTime: String, toTime: String, temperatureId: Int): Pair<Boolean, DailyPlan> {
        val from = TimeSpanEx.fromShortTimeString(fromTime)
        val to = TimeSpanEx.fromShortTimeString(toTime)
        // A "00:00" end time means the end of the day
        return add(
            DaySlice(
                from,
                if (to == TimeSpan.zero) TimeSpan.fromHours(24.0) else to,
                temperatureId
            )
        )
    }

    /**
     * Returns whether the plan changed, paired with this same plan after sorting and compaction.
     */
    fun add(newSlice: DaySlice): Pair<Boolean, DailyPlan> {
        var result = DailyPlan()
        val slicesToRemove: Array<DaySlice> =
            mSlices.filter { newSlice.range.contains(it.range) }.toTypedArray()
        if (slicesToRemove.any())
            result = _removeRange(slicesToRemove)
        var dailyPlanChanged: Boolean = false
        var slicesToChange: Array<DaySlice> = mSlices.filter {
            it.range.overlaps(newSlice.range)
        }.toTypedArray()

        // Special case: some slices lay wholly inside the new one, and exactly two remaining
        // neighbours overlap it with its temperature. For example, adding 05–09 id 1 to [00–06 id
        // 1, 06–08 id 2, 08–24 id 1] removes 06–08 and bridges both neighbours into one slice.
        if (!slicesToRemove.any() || slicesToChange.size != 2 || slicesToChange[0].temperatureId != slicesToChange[1].temperatureId || slicesToChange[0].temperatureId != newSlice.temperatureId) {
            for (existingSlice in slicesToChange) {
                // An existing slice that already contains the new range is a no-op when
                // temperatures match; otherwise it is split around the new slice, which is
                // inserted between the pieces.
                if (existingSlice.range.contains(newSlice.range)) {
                    if (existingSlice.temperatureId == newSlice.temperatureId) {
                        return Pair(false, _afterChanges())
                    } else {
                        _addRange(existingSlice.split(newSlice).toList())
                        _add(newSlice)
                    }
                } else
                    if (existingSlice.temperatureId == newSlice.temperatureId) _add(existingSlice.sum(
                        newSlice
                    ))
                    else _add(existingSlice.subtract(newSlice))
                // Partial overlaps are merged via sum when temperatures match and trimmed via
                // subtract when they differ.
                dailyPlanChanged = true
            }
            result = _removeRange(slicesToChange)
        }
        else {
            // upperBound plus gapBetweenSlices is passed as the end, the same conversion
            // _tryCompactSlices uses when rebuilding a slice from bounds.
            _add(
                DaySlice(
                    slicesToChange[0].range.lowerBound,
                    slicesToChange[1].range.upperBound.add(DaySlice.gapBetweenSlices),
                    slicesToChange[0].temperatureId
                )
            )
            result = _removeRange(slicesToChange)
            result = _afterChanges()
            return Pair(true, result)
        }
        // The new slice is added only if nothing now contains it, so the split branch, which
        // already inserted it, does not cause a duplicate.
        if (mSlices.count {
                it.range.contains(
                    newSlice.range
                )
            } == 0) {
            result = _add(newSlice)
            dailyPlanChanged = true
        }
        result = _afterChanges()
        return Pair(dailyPlanChanged, result)
    }

    fun clone(dayOfWeek: DayOfWeek, weeklyPlan: WeeklyPlan): DailyPlan =
        DailyPlan(dayOfWeek, weeklyPlan, this)

    /**
     * first throws NoSuchElementException if no slice covers the time.
     */
    fun sliceContaining(timeOfDay: TimeSpan): Pair<DailyPlan, DaySlice> =
        Pair(this, mSlices.first { it.range.contains(timeOfDay) })

    fun sliceContaining(hours: Double): DaySlice =
        mSlices.first { it.range.contains(TimeSpan.fromHours(hours)) }

    /**
     * Each source slice goes through add, so it is merged into this plan rather than replacing it;
     * roundedUpperBound is used as the end time.
     */
    fun copyFrom(source: DailyPlan) {
        EnumerableEx.each(source.slices.toTypedArray()) {
            add(it.range.lowerBound, it.roundedUpperBound, it.temperatureId)
        }
    }

    /**
     * A whole-day slice contains every existing slice, so add removes them all and leaves one
     * default-temperature slice.
     */
    fun clear(weeklyPlan: WeeklyPlan): DailyPlan {
        return add(
            TimeSpan.zero,
            TimeSpan.fromHours(24.0),
            weeklyPlan.defaultTemperatureId
        ).second
    }

    /**
     * For a slice that is not first, the previous slice is stretched up to this slice's end and
     * the slice is re-added from newLower, which moves the shared boundary. An index of -1 for an
     * unknown slice also falls into the first-slice branch.
     */
    internal fun moveLowerBound(slice: DaySlice, newLower: TimeSpan, weeklyPlan: WeeklyPlan) {
        val index = mSlices.indexOf(slice)
        if (index > 0) {
            add(mSlices[index - 1].changeUpperBound(slice.roundedUpperBound))
            add(slice.changeLowerBound(newLower))
        } else {
            // The gap from midnight to newLower takes the next slice's temperature. With only one
            // slice, it takes the sole other allowed id, else the default if it is among the
            // others, else the first allowed id; allowedTemperatureIds must be non-null.
            val temperatureId: Int
            if (mSlices.count() > 1) {
                temperatureId = mSlices[1].temperatureId
            } else {
                val ids = weeklyPlan.allowedTemperatureIds!!
                val otherIds = ids.filter { it != slice.temperatureId }
                if (otherIds.count() == 1) {
                    temperatureId = otherIds.first()
                } else {
                    if (!otherIds.contains(weeklyPlan.defaultTemperatureId)) {
                        temperatureId = weeklyPlan.allowedTemperatureIds!!.first()
                    } else {
                        temperatureId = weeklyPlan.defaultTemperatureId
                    }
                }
            }
            add(DaySlice(TimeSpan.fromHours(0.0), newLower, temperatureId))
        }
        _afterChanges()
    }

    internal fun moveUpperBound(slice: DaySlice, newUpper: TimeSpan, weeklyPlan: WeeklyPlan) {
        val index = mSlices.indexOf(slice)
        // Mirrors moveLowerBound. The next slice is stretched back to this slice's start before
        // this slice is re-added up to newUpper, while the last slice fills newUpper–24h using the
        // previous slice's temperature.
        if (index + 1 < mSlices.count()) {
            add(mSlices[index + 1].changeLowerBound(slice.range.lowerBound))
            add(slice.changeUpperBound(newUpper))
        } else {
            val temperatureId: Int
            if (mSlices.count() > 1) {
                temperatureId = mSlices[index - 1].temperatureId
            } else {
                val ids = weeklyPlan.allowedTemperatureIds!!
                val otherIds = ids.filter { it != slice.temperatureId }
                if (otherIds.count() == 1) {
                    temperatureId = otherIds.first()
                } else {
                    if (!otherIds.contains(weeklyPlan.defaultTemperatureId)) {
                        temperatureId = weeklyPlan.allowedTemperatureIds!!.first()
                    } else {
                        temperatureId = weeklyPlan.defaultTemperatureId
                    }
                }
            }
            add(DaySlice(newUpper, TimeSpan.fromHours(24.0), temperatureId))
        }
        _afterChanges()
    }

    /**
     * A lone slice is reset to a whole-day default slice. Otherwise the previous neighbour grows
     * over the removed slice, or, for the first slice, the next neighbour is extended down to its
     * start.
     */
    internal fun remove(slice: DaySlice, weeklyPlan: WeeklyPlan) {
        if (mSlices.count() == 1) {
            add(DaySlice(0.0, 24.0, weeklyPlan.defaultTemperatureId))
        } else {
            val index = mSlices.indexOf(slice)
            if (index > 0) {
                add(mSlices[index - 1].changeUpperBound(slice.roundedUpperBound))
            } else {
                add(mSlices[1].changeLowerBound(slice.range.lowerBound))
            }
        }
    }

    /**
     * Like _add, filters out zero-length slices so empty leftovers from split or subtract never
     * enter the list.
     */
    private fun _addRange(slices: List<DaySlice>): DailyPlan {
        mSlices.addAll(slices.filter { it.duration > TimeSpan.zero }.toList())
        return this
    }

    private fun _add(slice: DaySlice): DailyPlan {
        if (slice.duration > TimeSpan.zero)
            mSlices.add(slice)
        return this
    }

    private fun _removeRange(slices: Array<DaySlice>): DailyPlan {
        mSlices.removeAll(slices.toSet())
        return this
    }

    private fun _remove(slice: DaySlice): DailyPlan {
        mSlices.remove(slice)
        return this
    }

    /**
     * Sorting must precede compaction, which only compares adjacent entries; check throws
     * IllegalStateException on a broken invariant.
     */
    private fun _afterChanges(): DailyPlan {
        val res = _tryCompactSlices(_sortIntervals())
        val result = res.second
        _checkInvariants()
        // If we compacted the daily plan we need to check for invariants again
        if (res.first) {
            _checkInvariants()
        }
        return result
    }

    private fun _sortIntervals(): DailyPlan {
        mSlices.sortWith { x, y -> x.range.compareTo(y.range) }
        return this
    }

    /**
     * Each pass merges the first adjacent pair that is contiguous with equal temperature, re-sorts
     * and restarts, until a pass finds nothing; the flag reports whether any merge happened.
     */
    private fun _tryCompactSlices(oldDailyPlan: DailyPlan): Pair<Boolean, DailyPlan> {
        // Join contiguous intervals
        var somethingChanges: Boolean
        var anythingChanged = false
        var dailyPlan = oldDailyPlan
        do {
            somethingChanges = false
            var newItem: DaySlice? = null
            var oldItem: List<DaySlice>? = null
            for (i in 0 until mSlices.count() - 1) {
                val current = mSlices[i]
                val next = mSlices[i + 1]
                if (current.isContiguousWith(next.range) && current.temperatureId == next.temperatureId) {
                    newItem = DaySlice(
                        current.range.lowerBound,
                        next.range.upperBound.add(DaySlice.gapBetweenSlices),
                        current.temperatureId
                    )
                    oldItem = listOf(current, next)
                    somethingChanges = true
                    break
                }
            }
            if (somethingChanges) {
                _removeRange(oldItem!!.toTypedArray())
                _add(newItem!!)
                dailyPlan = _sortIntervals()
                anythingChanged = true
            }
        } while (somethingChanges)
        return Pair(first = anythingChanged, second = dailyPlan)
    }

    /**
     * Every pair is tested for overlap, then each neighbour pair for contiguity; lists of zero or
     * one slice pass trivially.
     */
    private fun _checkInvariants() {
        for (i in 0 until mSlices.count() - 1) {
            for (j in i + 1 until mSlices.count()) {
                check(
                    !mSlices[i].range.overlaps(
                        mSlices[j].range
                    )
                ) { "Intervals must not overlap" }
            }
        }
        for (i in 0 until mSlices.count() - 1) {
            val current = mSlices[i]
            val next = mSlices[i + 1]
            check(current.isContiguousWith(next.range))
            { "Intervals must be contiguous" }
        }
    }

    /**
     * Compares slices by position. A range also matches when it equals the other's range with the
     * upper bound shortened by 1e-7 seconds, which tolerates a one-tick difference in end times.
     */
    override fun equals(other: Any?): Boolean {
        val otherDailyPlan = other as? DailyPlan ?: return false
        val count = slices.count()
        if (count != otherDailyPlan.slices.count())
            return false
        for (i in 0 until count) {
            if (slices[i].temperatureId != otherDailyPlan.slices[i].temperatureId)
                return false
            if (slices[i].range != otherDailyPlan.slices[i].range) {
                val lastPossibleEnd =
                    otherDailyPlan.slices[i].range.upperBound.subtract(TimeSpan.fromSeconds(1e-7))
                if (slices[i].range != Range(otherDailyPlan.slices[i].range.lowerBound, lastPossibleEnd))
                    return false
            }
        }
        return true
    }

    /**
     * Combines each slice's hash times 397 by xor from a seed of 17, so the result does not depend
     * on slice order.
     */
    override fun hashCode(): Int {
        var res = 17
        mSlices.forEach {
            res = res xor ((it as? Any)?.hashCode() ?: 0) * 397
        }
        return res
    }


    companion object {

        /**
         * add mutates and returns dailyPlan itself, so after any slice dailyPlanTmp is that plan;
         * with no slices the separate fresh default plan is returned.
         */
        fun createObjFromSql(sqlDailyPlan: SqlDailyPlan): DailyPlan {

            val daySlices = DaySlice.createObjFromSql(sqlDailyPlan.slices)


            val dailyPlan = DailyPlan()
            var dailyPlanTmp = DailyPlan()

            daySlices.forEach { slice ->
                dailyPlanTmp = dailyPlan
                    .add(slice)
                    .second
            }

            return dailyPlanTmp

        }

    }
}
