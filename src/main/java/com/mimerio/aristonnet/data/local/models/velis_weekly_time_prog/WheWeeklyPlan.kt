/*
 * Keeps a weekly plan of WheDailyPlan entries, one per DayOfWeek, inside a Realm object by storing
 * the whole map as a JSON string in a private field. Each read of mDictionary decodes a fresh map
 * and each write re-encodes it. So any change made to a map that was read must be assigned back to
 * take effect. createObjFromSql fills the plan from SQL rows. The search and emptiness checks only
 * read the map, while removeNullShowers, clone and updateQuantityFromWeeklyPlan build a new map
 * and write it back through the setter.
 */
package com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.sql.SqlWheDailyPlan
import com.mimerio.aristonnet.data.local.models.sql.SqlWheWeeklyPlan
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculator
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.DayOfWeekMapper
import com.mimerio.aristonnet.helpers.EnumerableEx
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class WheWeeklyPlan: RealmObject, IClonable<WheWeeklyPlan> {

    /**
     * Persisted JSON text of the day map; it stays empty until the setter first runs.
     */
    private var dictionary: String = ""

    @Ignore
    var json: Json = Json {
        serializersModule = jsonConfig
    }

    init {
        // Each pass assigns a one-entry map. The first assignment encodes it directly, and later
        // ones are merged by the setter, so every DayOfWeek ends up with an empty WheDailyPlan.
        EnumerableEx.each(DayOfWeek.entries.toTypedArray()) { mDictionary = mutableMapOf(it to WheDailyPlan()) }
    }
    @Ignore
    var mDictionary: Map<DayOfWeek, WheDailyPlan>
        get() {
            // A decode failure reads as an empty map, which isEmpty treats as an empty plan.
            return try {
                json.decodeFromString<MutableMap<DayOfWeek, WheDailyPlan>>(dictionary)
            } catch (e: Exception) {
                mutableMapOf()
            }
        }
        set(value) {
            // Assignment merges rather than replaces. Keys in value overwrite stored days and all
            // other stored days are kept, so assigning {Monday: p} to a full week changes only
            // Monday.
            if (dictionary.isNotEmpty()) {
                val dict = json.decodeFromString<MutableMap<DayOfWeek, WheDailyPlan>>(dictionary)
                for (item in value) {
                    // Keys are matched by enum name rather than by identity.
                    val key = dict.keys.firstOrNull { it.name == item.key.name }
                    if (key != null)
                        dict[key] = item.value
                    else {
                        dict[item.key] = item.value
                    }
                }
                dictionary = json.encodeToString<MutableMap<DayOfWeek, WheDailyPlan>>(dict)
            }
            else {
                dictionary = json.encodeToString<Map<DayOfWeek, WheDailyPlan>>(value)
            }
        }

    companion object {
        /**
         * Each SQL item lists day numbers, and for a number that repeats, the later item wins.
         * With A on [1,2] and B on [2,3] the result is 1→A, 2→B, 3→B. Sorted plans are then given
         * to DayOfWeek entries by position, so there must be at least as many distinct day numbers
         * as entries.
         */
        fun createObjFromSql(sqlWheWeeklyPlan: SqlWheWeeklyPlan): WheWeeklyPlan {
            val days = mutableListOf<WheDailyPlan>()
            val week = mutableMapOf<DayOfWeek, WheDailyPlan>()
            val weeklyPlan = WheWeeklyPlan()
            val idWeek = mutableListOf<String>()
            for (item in DayOfWeek.entries) idWeek.add(item.name)
            var dict = mapOf<Int, SqlWheDailyPlan>()
            for (item in sqlWheWeeklyPlan.items) {
                item.days.forEach {
                    dict = dict.plus(Pair(it.toInt(), item))
                }
            }
            dict = dict.toList().sortedBy { (key, _) -> key }.toMap()
            for (item in dict) {
                days.add(WheDailyPlan.createObjFromSql(item.value))
            }
            for (i in idWeek.indices) {
                week[DayOfWeek.valueOf(idWeek[i])] = days[i]
            }
            weeklyPlan.mDictionary = week
            return weeklyPlan
        }
    }

    fun isEmpty(): Boolean = isEmpty(-1.0)

    /**
     * With a positive minTemp, the plan is non-empty if some non-empty day has no valid
     * temperature or has any entry at or above minTemp. Otherwise, any quantity above -1 makes it
     * non-empty; isEmpty() takes this path by passing -1.0.
     */
    fun isEmpty(minTemp: Double): Boolean {
        if (!this.mDictionary.any()) return true
        if (minTemp > 0)
            for (item in this.mDictionary.values) {
                if (item.internalList.isNotEmpty()) {
                    if (!item.internalList.any { it.isValidTemperature() }) return false
                    if (item.internalList.any { it.temperature >= minTemp }) return false
                }
            }
        else
            for (item in this.mDictionary.values) {
                if (item.internalList.isNotEmpty()) {
                    for (it in item.internalList) {
                        if (it.quantity > -1) return false
                    }
                }
            }

        return true
    }
    fun enumerate(firstDayOfWeek: DayOfWeek): List<Pair<DayOfWeek, WheDailyPlan>> {
        val mapper = DayOfWeekMapper(firstDayOfWeek, 0)
        // Sorting by the mapper's value lists the week starting at firstDayOfWeek.
        return this.mDictionary.entries.sortedWith(compareBy{ mapper.mappedValue(it.key) })
            .map { Pair(it.key, it.value) }
    }
    fun getEnumerator(): Iterator<Pair<DayOfWeek, WheDailyPlan>> {
        return this.mDictionary.entries.asSequence().map { Pair(it.key, it.value) }.iterator()
    }

    /**
     * Searches today and the next six days. On the first day, entries earlier than the given time
     * are skipped, and the first entry with a positive quantity gives its date-time and quantity.
     * The lookup needs every day key present, which init provides.
     */
    fun nearestShower(dateTime: LocalDateTime): Pair<LocalDateTime, Int>? {
        for (idx in 0..6) {
            val dt = DateHelper.addDays(dateTime, idx)
            val day = this.mDictionary[DateHelper.getDayOfWeek(dt.dayOfWeek)]!!
            val list = day.internalList.sortedBy { it.timeOfDay }
            for (item in list) {
                if (idx == 0 && item.timeOfDay!! < DateHelper.timeOfDay(dt))
                    continue

                if (item.quantity > 0) {
                    return Pair(DateHelper.add(DateHelper.date(dt), item.timeOfDay!!), item.quantity)
                }
            }
        }
        return null
    }
    /**
     * Same search as nearestShower, but it returns the first entry whose temperature is above
     * -1.0.
     */
    fun nearestTemperatureSetpoint(dateTime: LocalDateTime): Pair<LocalDateTime, Double>? {
        for (idx in 0..6) {
            val dt = DateHelper.addDays(dateTime, idx)
            val day = this.mDictionary[DateHelper.getDayOfWeek(dt.dayOfWeek)]!!
            val list = day.internalList.sortedBy { it.timeOfDay }
            for (item in list) {
                if (idx == 0 && item.timeOfDay!! < DateHelper.timeOfDay(dt))
                    continue

                if (item.temperature > -1.0) {
                    return Pair(DateHelper.add(DateHelper.date(dt), item.timeOfDay!!), item.temperature)
                }
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        // Only the days in this plan are compared, each against the same key in the other plan.
        val b = other as? WheWeeklyPlan ?: return false
        for (item in mDictionary) {
            if (item.value != b.mDictionary[item.key]) return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashing in Monday-first order keeps the result independent of map iteration order.
        var hashCode = 17
        val enumerator = enumerate(DayOfWeek.Monday)
        for (pair in enumerator) {
            hashCode = hashCode * 397 xor pair.second.hashCode()
        }
        return hashCode
    }

    override fun clone(): WheWeeklyPlan {
        val weeklyPlan = WheWeeklyPlan()
        val map = mutableMapOf<DayOfWeek, WheDailyPlan>()
        for (item in mDictionary) {
            // Each day plan is cloned, so edits to the copy do not touch this plan's entries.
            map[item.key] = item.value.clone()
        }
        weeklyPlan.mDictionary = map
        return weeklyPlan
    }

    fun removeNullShowers(): WheWeeklyPlan {
        // The new plan already holds an empty day for every DayOfWeek from init, which the
        // days[dow]!! lookup relies on.
        val b = WheWeeklyPlan()
        // mDictionary is decoded anew on each read, so edits are written back at the end
        val days = b.mDictionary
        val enumerator = this.getEnumerator()
        while (enumerator.hasNext()) {
            val (dow, f) = enumerator.next()
            for (shower in f.internalList) {
                // An entry is dropped only when both its quantity and its temperature are zero or
                // below.
                if (shower.quantity <= 0 && shower.temperature <= 0)
                    continue

                days[dow]!!.internalList.add(shower)
            }
        }
        b.mDictionary = days
        return b
    }

    /**
     * Update the shower quantity of WEEKLY PLAN based on temperature value, only the shower quantity is updated
     */
    fun updateQuantityFromWeeklyPlan(calc: IWheCalculator? = null) {
        val dictionary = this.mDictionary

        val map = mutableMapOf<DayOfWeek, WheDailyPlan>()
        for (item in dictionary) {
            for (it in item.value.internalList) {
                // Each entry's quantity is recomputed from its own temperature, and its
                // temperature is left unchanged.
                it.quantity = calc?.showersFromTemperature(it.temperature)!!
            }
            map[item.key] = item.value
        }
        // Writing back is needed because the map read above is a decoded copy.
        this.mDictionary = map.toMutableMap()
    }
}
