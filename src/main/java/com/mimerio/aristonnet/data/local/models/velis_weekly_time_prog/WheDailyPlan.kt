/*
 * Holds one day's water-heater schedule as a Realm list of ScheduledShowers entries, each pairing
 * a time of day with either a shower count or a temperature setpoint. The builder methods append
 * entries in call order and return the same plan, so calls can be chained. Equality and hashing
 * sort entries by time first, so insertion order does not matter. Copies are made by cloning each
 * entry, and a companion factory builds a plan from a SQL record.
 */
package com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.models.sql.SqlWheDailyPlan
import com.mimerio.aristonnet.helpers.RealmListScheduledShowersSerializer
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.TimeSpanEx
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
class WheDailyPlan : RealmObject, IClonable<WheDailyPlan> {
    @Serializable(with = RealmListScheduledShowersSerializer::class)
    var internalList: RealmList<ScheduledShowers> = realmListOf()

    /**
     * Sets only the quantity, so the entry's temperature keeps the ScheduledShowers default;
     * same-time entries are never merged.
     */
    fun addShowers(timeOfDay: TimeSpan, showers: Int): WheDailyPlan {
        val scheduledShowers = ScheduledShowers()
        scheduledShowers.quantity = showers
        scheduledShowers.timeOfDay = timeOfDay
        internalList.add(scheduledShowers)
        return this
    }
    fun addShowers(timeOfDay: String, showers: Int): WheDailyPlan {
        val time = TimeSpanEx.fromShortTimeString(timeOfDay)

        val scheduledShowers = ScheduledShowers()
        scheduledShowers.quantity = showers
        scheduledShowers.timeOfDay = time
        internalList.add(scheduledShowers)
        return this
    }

    /**
     * Sets only the temperature, leaving quantity at its default.
     */
    fun addTemperatureSetpoint(timeOfDay: TimeSpan, temperature: Double): WheDailyPlan {
        val scheduledShowers = ScheduledShowers()
        scheduledShowers.temperature = temperature
        scheduledShowers.timeOfDay = timeOfDay
        internalList.add(scheduledShowers)
        return this
    }

    fun addTemperatureSetpoint(timeOfDay: String, temperature: Double): WheDailyPlan {
        // The string is parsed as a short time of day, as in addShowers
        val time = TimeSpanEx.fromShortTimeString(timeOfDay)
        val scheduledShowers = ScheduledShowers()
        scheduledShowers.temperature = temperature
        scheduledShowers.timeOfDay = time
        internalList.add(scheduledShowers)
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WheDailyPlan) return false

        // Sorting makes the comparison independent of insertion order; sortedBy is stable, so
        // entries sharing a time stay in list order and can still make two plans unequal.
        return internalList.sortedBy { it.timeOfDay } == other.internalList.sortedBy { it.timeOfDay }

    }

    override fun hashCode(): Int {
        var result = 0
        // Uses the same sort as equals so equal plans hash alike; for hashes h1, h2 the result is
        // ((0*397) xor h1)*397 xor h2, and an empty plan hashes to 0.
        internalList.sortedBy { it.timeOfDay }.forEach { result = (result * 397) xor it.hashCode() }
        return result
    }

    override fun clone(): WheDailyPlan {
        val clone = WheDailyPlan()
        // Each entry is cloned rather than shared, so later changes to the copy do not reach this
        // plan's entries.
        for (slice in internalList) {
            clone.internalList.add(slice.clone())
        }

        return clone
    }

    companion object {
        fun createObjFromSql(sqlWheDailyPlan: SqlWheDailyPlan): WheDailyPlan {
            val slices = ScheduledShowers.createObjFromSql(sqlWheDailyPlan.slicesList)
            // The converted slices are appended in the order the converter returns them.
            return WheDailyPlan().also { list ->
                slices.forEach { list.internalList.add(it) }
            }
        }
    }
}
