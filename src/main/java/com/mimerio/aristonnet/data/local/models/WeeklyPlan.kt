/*
 * Models a persisted weekly heating schedule as seven daily plans plus a temperature grid, and
 * derives current temperatures and upcoming slices from it. Day plans are kept in two parallel
 * Realm lists, one of day names and one of plans. dayMap turns these into a fresh map on every
 * read and rewrites both lists on every write, so a change to a day is kept only if it goes
 * through dayMap's setter or the set operator. Temperatures are stored as integer ids: a nonzero
 * tempTick puts the plan in TempRange mode, where TempConverter maps id n to baseTemp + n ×
 * tempTick, and a zero tick means ComfortOrReduced mode. The methods that change the range build a
 * new plan with the range constructor and copy each slice across by converting its id to a
 * temperature and back.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.models.sql.SqlDailyPlan
import com.mimerio.aristonnet.data.local.models.sql.SqlWeeklyPlan
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.DayOfWeekMapper
import com.mimerio.aristonnet.helpers.MathEx
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.RealmListDailyPlanSerializer
import com.mimerio.aristonnet.helpers.TimeSpan
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class WeeklyPlan() : RealmObject, IClonable<WeeklyPlan> {
    /**
     * Marked both Transient and Ignore, so neither kotlinx serialization nor Realm stores this
     * parser; it only encodes and decodes mAllowedTemperatureIds.
     */
    @Transient
    @Ignore
    var json = Json {
        allowStructuredMapKeys = true
    }

    // Nomi dei giorni, nello stesso ordine di dailyPlan
    private var dayOfWeek = realmListOf<String>()

    /**
     * Must stay index-aligned with dayOfWeek, because dayMap pairs the two lists position by
     * position.
     */
    @Serializable(with = RealmListDailyPlanSerializer::class)
    private var dailyPlan: RealmList<DailyPlan> = realmListOf()

    /**
     * Allowed ids are held as a JSON array string, since Realm stores it more simply than an
     * IntArray; the allowedTemperatureIds property encodes and decodes it on each access.
     */
    private var mAllowedTemperatureIds: String? = null
    /**
     * Used as an id by the range constructor, where it is the position of the default temperature
     * in the id list; there ids run 0..n, so position and id are equal.
     */
    private var mDefaultTemperatureId = 0
    private var mBaseTemp: Double = 0.0
    private var mTempTick: Double = 0.0

    /**
     * Not persisted, so a plan loaded from Realm gets the initializer's TempConverter bound to
     * itself.
     */
    @Ignore
    private var mTempConverter: ITempConverter = TempConverter(this)

    private var mPilotExtras: PilotExtras? = null

    var isExtended: Boolean = false

    var maxDailySwitches: Int = 0

    @Ignore
    var dayMap: MutableMap<DayOfWeek, DailyPlan>
        get() {
            // Any parse or index failure is caught and answered with a default week. For example,
            // a name not in DayOfWeek, or more names than plans, makes valueOf or dailyPlan[i]
            // throw.
            return try {
                // With either list empty there is nothing to pair, so a week of seven new
                // DailyPlan objects is returned; these are not stored until written back through
                // the setter.
                if (dayOfWeek.isNotEmpty() && dailyPlan.isNotEmpty()) {
                    val result = mutableMapOf<DayOfWeek, DailyPlan>()
                    for (i in dayOfWeek.indices) {
                        result[DayOfWeek.valueOf(dayOfWeek[i])] = dailyPlan[i]
                    }
                    return result
                }
                else {
                    initializeDayMap()
                }
            } catch (e: Exception) {
                initializeDayMap()
            }
        }
        set(value) {
            // The map's iteration order becomes the stored order, and both lists are replaced
            // together so they stay aligned.
            dayOfWeek = value.keys.map { it.name }.toRealmList()
            dailyPlan = value.values.toRealmList()
        }

    private fun initializeDayMap(): MutableMap<DayOfWeek, DailyPlan> {
        val result = mutableMapOf<DayOfWeek, DailyPlan>()
        DayOfWeek.entries.forEach { day ->
            result[day] = DailyPlan()
        }
        return result
    }

    @Ignore
    var pilotExtras: PilotExtras?
        get() = mPilotExtras
        set(value) {
            mPilotExtras = value
        }

    /**
     * Copy constructor used by clone(). The converter is set to the shared NullConverter while
     * fields are copied, then replaced by the source's converter object, which stays bound to the
     * source plan's baseTemp and tempTick.
     */
    constructor(source: WeeklyPlan) : this() {
        mTempConverter = msNullConverter
        baseTemp = source.baseTemp
        tempTick = source.tempTick
        mDefaultTemperatureId = source.defaultTemperatureId
        allowedTemperatureIds = source.allowedTemperatureIds
        mTempConverter = source.mTempConverter
        maxDailySwitches = source.maxDailySwitches
        isExtended = source.isExtended
        // Pilot extras are deep-cloned here; convertTemperatures, by contrast, assigns the same
        // object to its new plan.
        source.pilotExtras?.let {
            pilotExtras = it.clone()
        }

        for (entry in source.dayMap) {
            val clonedDailyPlan = entry.value.clone(entry.key, this)
            dayMap[entry.key] = clonedDailyPlan
        }
    }

    operator fun get(dayOfWeek: DayOfWeek): DailyPlan? = dayMap[dayOfWeek]
    /**
     * Rebuilds the whole map with one day replaced and assigns it back, because changing a map
     * returned by the dayMap getter would not reach the stored lists.
     */
    operator fun set(dayOfWeek: DayOfWeek, value: DailyPlan) {
        val timesteps = value.slices.map { it.temperatureId }.distinct()
        val timestepsNotSupported = timesteps.filter { !allowedTemperatureIds!!.contains(it) }
        //TODO: gestisci la cosa
        dayMap = dayMap.toMutableMap().also { it[dayOfWeek] = value }
    }

    /** Ritorna mDefaultTemperatureId
     */
    val defaultTemperatureId: Int get() = mDefaultTemperatureId

    @Ignore
    var allowedTemperatureIds: IntArray?
        get() {
            // If nothing has been set, the plan reports two ids, 0 and 1, which is the
            // comfort/reduced pair the constructors also fall back to.
            return if (mAllowedTemperatureIds != null) {
                json.decodeFromString<IntArray?>(mAllowedTemperatureIds!!)
            } else {
                intArrayOf(0, 1)
            }
        }
        set(value) {
            mAllowedTemperatureIds = json.encodeToString<IntArray?>(value)
        }

    /**
     * Each of the seven set calls writes one day into the lists. The first call sees empty lists
     * and so starts from a default week; later calls find the days stored so far and add the next
     * one.
     */
    constructor(
        allowedTemperatureIds: IntArray? = null,
        defaultTemperatureId: Int = 0,
        baseTemp: Double = 0.0,
        tempTick: Double = 0.0
    ) : this() {
        this.baseTemp = baseTemp
        this.tempTick = tempTick
        this.allowedTemperatureIds = allowedTemperatureIds ?: intArrayOf(0, 1)
        mDefaultTemperatureId = defaultTemperatureId
        DayOfWeek.entries.forEach {
            this[it] = DailyPlan(defaultTemperatureId)
        }
        if (mode == eTimeProgMode.TempRange) {
            mTempConverter = TempConverter(this)
        }
    }

    /**
     * Builds a TempRange plan whose ids are consecutive steps of tempTick from fromTemp up to
     * toTemp inclusive. Each day starts with a DailyPlan on the default id, which stays 0 when
     * defaultTemp is null.
     */
    constructor(fromTemp: Double, toTemp: Double, tempTick: Double, defaultTemp: Double? = null) : this() {
        val tempRange = Range(fromTemp, toTemp)
        this.baseTemp = tempRange.lowerBound
        this.tempTick = tempTick
        with(tempRange) {
            val num = (upperBound - lowerBound)
            // Example: 20.0 to 22.0 with tick 0.5 gives num 2.0, which passes. The ids are 0..4
            // for 20.0, 20.5, 21.0, 21.5 and 22.0. The quotient is rounded to 6 decimals, so a
            // tick such as 0.1 passes despite floating-point error; a true remainder throws
            // IllegalArgumentException.
            require(MathEx.round(num / tempTick, 6) % 1.0 == 0.0) { "Condition failed: num ($num) is not a multiple of tempTick ($tempTick)" }
            val idsFilteredAboveOrEqualBase = mutableListOf<Int>()
            var t = lowerBound
            var id = 0
            // t and the values it is compared with are rounded to 6 decimals, so the error that
            // adding the tick accumulates neither drops the last step nor misses the default.
            while (MathEx.round(t, 6) <= MathEx.round(upperBound, 6)) {
                // With defaultTemp 21.0 the default id becomes 2. A value off the grid leaves the
                // default at 0.
                if (defaultTemp != null && MathEx.round(t, 6) == MathEx.round(defaultTemp, 6)) {
                    mDefaultTemperatureId = idsFilteredAboveOrEqualBase.size
                }
                idsFilteredAboveOrEqualBase.add(id)
                t += tempTick
                id++
            }
            allowedTemperatureIds = idsFilteredAboveOrEqualBase.toIntArray()
        }
        DayOfWeek.entries.forEach {
            this[it] = DailyPlan(mDefaultTemperatureId)
        }
        if (mode == eTimeProgMode.TempRange) {
            mTempConverter = TempConverter(this)
        }
    }

    /**
     * Orders the seven entries so the week starts on firstDayOfWeek, using the rank that
     * DayOfWeekMapper gives each day.
     */
    fun dailyPlans(firstDayOfWeek: DayOfWeek = DayOfWeek.Monday): Iterable<MutableMap.MutableEntry<DayOfWeek, DailyPlan>> {
        val dm = DayOfWeekMapper(firstDayOfWeek, 0)
        return dayMap.entries.sortedBy { dm.mappedValue(it.key) }
    }

    override fun clone(): WeeklyPlan = WeeklyPlan(this)

    /**
     * Both the start and the rounded end of every slice must fall on a multiple of
     * resolutionAsMinutes. With a resolution of 30, a slice from 06:00 to 07:30 passes and one
     * starting at 06:15 fails.
     */
    fun hasValidResolution(resolutionAsMinutes: Int): Boolean {
        for (plan in dayMap.values) {
            for (slice in plan.slices) {
                if (slice.range.lowerBound.minutes % resolutionAsMinutes != 0) return false
                if (slice.roundedUpperBound.minutes % resolutionAsMinutes != 0) return false
            }
        }
        return true
    }

    /**
     * Returns -1 when that weekday has no plan or no slice covers the time of day.
     */
    fun currentTemperatureId(now: LocalDateTime): Int {
        return this[DateHelper.getDayOfWeek(now.dayOfWeek)]?.sliceContaining(DateHelper.timeOfDay(now))?.second?.temperatureId ?: -1
    }

    /**
     * Lazily walks eight calendar days from today through today plus seven, so that the week ahead
     * is covered whatever the time now is. Days without a plan are skipped, and each slice is
     * placed on its own date as an absolute start and end.
     */
    fun timedSlices(now: LocalDateTime): Iterable<Triple<Range<LocalDateTime>, DaySlice, Int>> =
        sequence {
            for (day in 0 until 8) {
                val time = DateHelper.addDays(now, day)
                val plan = this@WeeklyPlan[DateHelper.getDayOfWeek(time.dayOfWeek)] ?: continue
                for (slice in plan.slices) {
                    val start = DateHelper.add(DateHelper.date(time), slice.range.lowerBound)
                    val end = DateHelper.add(DateHelper.date(time), slice.roundedUpperBound)
                    yield(Triple(Range(start, end), slice, slice.temperatureId))
                }
            }
        }.asIterable()

    /**
     * Merges runs of consecutive slices that have the same temperature id, across midnight too,
     * into one entry of start time, total duration and id. On the first day, only slices starting
     * at or after now's time of day are taken. Throws if any of the eight weekdays has no plan.
     */
    fun nextSlicesFromNowOn(now: LocalDateTime): Iterable<Triple<LocalDateTime, TimeSpan, Int>> {
        // Raggruppa le fasce consecutive con la stessa temperatura
        val groups = mutableListOf<Pair<LocalDateTime, MutableList<DaySlice>>>()
        for (day in 0 until 8) {
            val time = DateHelper.addDays(now, day)
            val plan = this[DateHelper.getDayOfWeek(time.dayOfWeek)]!!
            // Sorting by start is needed because merging compares each slice only with the last
            // one added.
            for (slice in plan.slices.sortedBy { it.range.lowerBound }) {
                if (day == 0 && slice.range.lowerBound < DateHelper.timeOfDay(time)) continue
                val start = DateHelper.add(DateHelper.date(time), slice.range.lowerBound)
                if (groups.isEmpty()) {
                    groups.add(Pair(start, mutableListOf(slice)))
                    continue
                }
                val last = groups.last()
                if (last.second.last().temperatureId == slice.temperatureId) {
                    last.second.add(slice)
                    continue
                }
                groups.add(Pair(start, mutableListOf(slice)))
            }
        }
        // A group's duration is the sum of its slices' durations, so the total assumes slices that
        // follow each other without gaps.
        val slices = groups.map { group ->
            Triple(
                group.first,
                TimeSpan.fromSeconds(group.second.sumOf { it.duration.totalSeconds }),
                group.second.first().temperatureId
            )
        }.toTypedArray()
        val totalDuration = TimeSpan.fromSeconds(slices.sumOf { it.second.totalSeconds })
        // Limita i risultati a una settimana
        val result = mutableListOf<Triple<LocalDateTime, TimeSpan, Int>>()
        val maxSeconds = TimeSpan.fromDays(7.0).totalSeconds
        var elapsed = 0.0
        // Entries are kept while the running total stays within seven days. For example, groups of
        // 3 and then 5 days give 3, then 8 > 7, so only the first is returned and the result never
        // spans more than a week.
        for (slice in slices) {
            elapsed += slice.second.totalSeconds
            if (elapsed > maxSeconds) break
            result.add(slice)
        }
        return result
    }

    /** Ritorna la temperatura attuale
     */
    fun currentTemperature(now: LocalDateTime): Double {
        return convert.fromId(currentTemperatureId(now))
    }

    /**
     * Ottiene la temperatura di default
     */
    fun defaultTemperature() = with(convert) { fromId(defaultTemperatureId) }

    /**
     * Ottiene le temperature supportate
     */
    fun allowedTemperatures(): Iterable<Double> = allowedTemperatureIds?.map { convert.fromId(it) }!!

    /**
     * Ottiene il range di temperature supportate
     * @return Vuoto se ComfortOrReduced, altrimenti il range di temperature supportate
     */
    fun tempRange(): Range<Double> =
        if (mode == eTimeProgMode.ComfortOrReduced) Range.emptyDouble else Range(allowedTemperatures().min(), allowedTemperatures().max())

    /**
     * La modalità di funzionamento del piano settimanale
     */
    val mode: eTimeProgMode get() = if (tempTick == .0) eTimeProgMode.ComfortOrReduced else eTimeProgMode.TempRange


    /**
     * Base temp è la temperatura corrispondente al 0 degli indici di temperatura
     */
    @Ignore
    var baseTemp: Double
        get() = mBaseTemp
        set(value) {
            mBaseTemp = value
        }

    /**
     * Ottiene il tick di temperatura in gradi
     */
    @Ignore
    var tempTick: Double
        get() = mTempTick
        set(value) {
            mTempTick = value
        }

    /**
     * Converter used by every id/temperature conversion in this class; which implementation it is
     * depends on the constructor used, as described above.
     */
    val convert: ITempConverter get() = mTempConverter

    /** Calcola l'indice della temperatura
     * @param temperature Temperatura da convertire
     */
    fun getTemperatureId(temperature: Double): Int = ((temperature - baseTemp) / tempTick).toInt()

    /**
     * Calcola l'hash code dei giorni del piano settimanale
     */
    fun shallowHashCode(): Int {
        // Combines each weekday's hash with xor, so the result does not depend on day order.
        // Throws if a weekday has no plan.
        var result = 17
        DayOfWeek.entries.forEach {
            result = result xor (this[it]!!.hashCode() * 397)
        }
        return result
    }

    /**
     * Verifica l'uguaglianza dei giorni del piano settimanale
     * @param other L'altro piano settimanale
     */
    fun shallowEquals(other: WeeklyPlan?): Boolean {
        // Compares only the days present in this plan, and a day missing from other counts as
        // equal; temperatures, tick and flags are not compared.
        return if (other == null)
            false
        else
            dayMap.all { day ->
                other[day.key].let {
                    it == null || it == this[day.key]
                }
            }
    }

    /**
     * Verifica se non sono presenti temperature personalizzate
     */
    val isEmpty
        get()
        = dayMap.all { day -> day.value.slices.all { it.temperatureId == this@WeeklyPlan.defaultTemperatureId } }

    /**
     * Converte tutte le temperature del piano settimanale
     * @param converter Funzione di conversione
     */
    fun convertTemperatures(converter: (Double) -> Double): WeeklyPlan {
        // A comfort/reduced plan is returned unchanged because its ids are not temperatures.
        if (mode == eTimeProgMode.ComfortOrReduced) return this
        val range = this.tempRange()
        return WeeklyPlan(
            converter(range.lowerBound),
            converter(range.upperBound),
            this.tempTick,
            converter(this.defaultTemperature())
        ).also { newPlan ->
            newPlan.isExtended = this.isExtended
            newPlan.pilotExtras = this.pilotExtras
            newPlan.maxDailySwitches = this.maxDailySwitches
            dayMap.forEach { planning ->
                planning.value.slices.forEach { slice ->
                    val newTemp = converter(slice.temperatureId.let(convert::fromId))
                    // toId looks the converted value up by exact Double equality among the new
                    // plan's allowed temperatures, so a value that lands off the new grid gets -1,
                    // the result of indexOf for a missing element.
                    val newTempId = newPlan.convert.toId(newTemp)
                    newPlan[planning.key]!!.add(slice.range.lowerBound, slice.roundedUpperBound, newTempId)
                }
            }
        }
    }

    /**
     * Restringe il range di temperature a quelle usate dal piano settimanale
     * @return Il piano settimanale con il range di temperature ridotto
     */
    fun shrinkTempRange(): WeeklyPlan =
        if (mode == eTimeProgMode.ComfortOrReduced) this
        else {
            // Uses the ids actually used by slices, not the allowed range. minOf and maxOf throw
            // NoSuchElementException if no day has a slice.
            val allSlices = dailyPlans().flatMap { it.value.slices }.toTypedArray()
            val minId = allSlices.minOf { it.temperatureId }
            val maxId = allSlices.maxOf { it.temperatureId }
            val minTemp = convert.fromId(minId)
            // When every slice uses one temperature, the range is widened by 1.0 so it is not a
            // single point. For example, all slices at 20.0 give 20.0 to 21.0, which the range
            // constructor accepts only if 1.0 is a whole number of ticks.
            val maxTemp = convert.fromId(maxId).let { if (minTemp == it) it + 1.0 else it }
            WeeklyPlan(minTemp, maxTemp, tempTick).also { newPlan ->
                newPlan.maxDailySwitches = this.maxDailySwitches
                newPlan.isExtended = this.isExtended
                newPlan.pilotExtras = this.pilotExtras?.clone()
                dailyPlans().forEach { entry ->
                    val planning = newPlan[entry.key]
                    entry.value.slices.forEach { slice ->
                        val newTemp = convert.fromId(slice.temperatureId)
                        val newTempId = newPlan.convert.toId(newTemp)
                        planning!!.add(slice.range.lowerBound, slice.roundedUpperBound, newTempId)
                    }
                }
            }
        }

    /**
     * Estende il range di temperature del piano settimanale
     * @param minValue Temperatura minima del range da estendere
     * @param maxValue Temperatura massima del range da estendere
     * @return Il piano settimanale con il range di temperature esteso
     */
    fun inflateTempRange(minValue: Double, maxValue: Double): WeeklyPlan =
        if (mode == eTimeProgMode.ComfortOrReduced) this
        else {
            val range = Range(minValue, maxValue)
            // Returns this only when the requested range equals the current allowed range exactly.
            if (tempRange() == (range)) this
            else {
                val allSlices = dailyPlans().flatMap { it.value.slices }.toTypedArray()
                val minId = allSlices.minOf { it.temperatureId }
                val maxId = allSlices.maxOf { it.temperatureId }
                // The new range is the union of the requested range and the temperatures actually
                // used, not of the current allowed range. For example, used 19–21 and requested
                // 18–20 give 18–21.
                val minTemp = minOf(convert.fromId(minId), range.lowerBound)
                val maxTemp = maxOf(convert.fromId(maxId), range.upperBound)
                val newRange = Range(minTemp, maxTemp)
                WeeklyPlan(newRange.lowerBound, newRange.upperBound, tempTick).also { newPlan ->
                    newPlan.maxDailySwitches = this.maxDailySwitches
                    newPlan.isExtended = this.isExtended
                    newPlan.pilotExtras = this.pilotExtras?.clone()
                    dailyPlans().forEach { entry ->
                        val planning = newPlan[entry.key]
                        entry.value.slices.forEach { slice ->
                            val newTemp = convert.fromId(slice.temperatureId)
                            val newTempId = newPlan.convert.toId(newTemp)
                            // The day is reassigned from the second element of the pair that add
                            // returns, since values read from the dayMap getter are not written
                            // back on their own.
                            newPlan[entry.key] = planning?.add(slice.range.lowerBound, slice.roundedUpperBound, newTempId)?.second!!
                        }
                    }
                }
            }
        }

    /**
     * Equality covers tick, base, maxDailySwitches, isExtended and each day of this plan. Allowed
     * ids, default id and pilotExtras are ignored, and a day missing from other makes the !!
     * throw.
     */
    override fun equals(other: Any?): Boolean {
        val plan = other as? WeeklyPlan ?: return false
        if (tempTick == plan.tempTick && baseTemp == plan.baseTemp) {
            if (maxDailySwitches != plan.maxDailySwitches) return false
            if (isExtended != plan.isExtended) return false
            for (day in dayMap.keys) {
                if (plan[day]!! != this[day]) return false
            }
            return true
        }
        return false
    }

    /**
     * Built from the same fields that equals compares, and days are combined with xor, so the
     * order of dayMap does not change the result.
     */
    override fun hashCode(): Int {
        var result = (baseTemp.hashCode() * 397) xor 17 xor (tempTick.hashCode() * 397) xor
                (maxDailySwitches.hashCode() * 397) xor (isExtended.hashCode() * 397)
        for (plan in dayMap.values) {
            result = result xor (plan.hashCode() * 397)
        }
        return result
    }

    /**
     * Maps between temperature ids and degrees for a plan; implemented below by TempConverter and
     * NullConverter.
     */
    interface ITempConverter {
        fun fromId(id: Int): Double
        fun toId(temperature: Double): Int
    }

    class TempConverter(private val plan: WeeklyPlan) : ITempConverter {
        /**
         * Linear in the id, for example base 20, tick 0.5, id 3 gives 21.5. The id is not checked
         * against the allowed list.
         */
        override fun fromId(id: Int) = (plan.baseTemp + id * plan.tempTick)
        /**
         * Gives the position in the allowed list, which equals the id only while allowed ids are
         * 0..n. Lookup uses exact Double equality and yields -1 when absent.
         */
        override fun toId(temperature: Double) = plan.allowedTemperatures().indexOf(temperature)
    }

    class NullConverter : ITempConverter {
        /**
         * Identity-like mapping with no grid; toId truncates toward zero, so 21.7 gives 21.
         */
        override fun fromId(id: Int) = id.toDouble()
        override fun toId(temperature: Double) = temperature.toInt()
    }

    companion object {
        private val msNullConverter = NullConverter()

        /**
         * Builds a plan from SQL rows. Day names are listed in DayOfWeek.entries order, while
         * plans are ordered by their numeric day, so the two line up only if day numbers follow
         * that same order.
         */
        fun createObjFromSql(sqlWeeklyPlan: SqlWeeklyPlan): WeeklyPlan {
            return WeeklyPlan().apply {
                isExtended = sqlWeeklyPlan.ext
                val orderedDayOfWeek = mutableListOf<String>()
                val orderedDailyPlans = mutableListOf<DailyPlan>()
                DayOfWeek.entries.forEach { day ->
                    orderedDayOfWeek.add(day.name)
                }
                val sqlDailyPlans = mutableMapOf<Int, SqlDailyPlan>()

                // One SQL plan may cover several days; if a day number appears in more than one
                // plan, the last one read wins.
                for (sqlDailyPlan in sqlWeeklyPlan.plans) {
                    for (day in sqlDailyPlan.days) {
                        sqlDailyPlans[day.toInt()] = sqlDailyPlan
                    }
                }

                val orderedSqlDailyPlans = sqlDailyPlans.toList().sortedBy { it.first }.toMap()
                orderedSqlDailyPlans.forEach { sqlDailyPlan ->
                    orderedDailyPlans.add(DailyPlan.createObjFromSql(sqlDailyPlan.value))
                }
                // If the SQL rows cover fewer than seven days, this list is shorter than the names
                // list, so the dayMap getter hits an index error and falls back to a default week.
                dayOfWeek = orderedDayOfWeek.toRealmList()
                dailyPlan = orderedDailyPlans.toRealmList()
                allowedTemperatureIds = sqlWeeklyPlan.allowedTemp.toIntArray()
                mDefaultTemperatureId = sqlWeeklyPlan.defaultTemp
                baseTemp = sqlWeeklyPlan.baseTemp
                tempTick = sqlWeeklyPlan.tick
                maxDailySwitches = sqlWeeklyPlan.maxSwitches

                sqlWeeklyPlan.pilot?.let {
                    pilotExtras = PilotExtras.createObjFromSql(it)
                }
            }
        }
    }

}
