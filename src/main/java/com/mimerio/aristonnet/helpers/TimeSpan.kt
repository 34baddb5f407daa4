package com.mimerio.aristonnet.helpers

import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.Serializable

/**
 * A signed span stored as a count of 100 ns ticks. Components take the sign of the ticks, so minus
 * 90 minutes has hours -1 and minutes -30.
 */
@Serializable
class TimeSpan(private var _ticks: Long): Comparable<TimeSpan>, RealmObject {

    // The zero span; Realm builds its objects through this constructor.
    constructor() : this(0L)

    // Constructs a TimeSpan given a number of hours, minutes, and
    // seconds.
    //
    constructor(hours: Int, minutes: Int, seconds: Int): this (timeToTicks(hours, minutes, seconds))

    // Constructs a TimeSpan given a number of days, hours, minutes,
    // seconds, milliseconds and microseconds.
    //
    @JvmOverloads
    constructor(days: Int, hours: Int, minutes: Int, seconds: Int, milliseconds: Int = 0, microseconds: Int = 0): this(0L) {
        // Everything is folded into microseconds and then scaled to ticks. One day is
        // 86,400,000,000 µs, or 864,000,000,000 ticks.
        val totalMicroSeconds =
            ((days.toLong() * 3600L * 24L + hours.toLong() * 3600L + minutes.toLong() * 60L + seconds.toLong()) * 1000L + milliseconds.toLong()) * 1000L + microseconds.toLong()
        if (totalMicroSeconds > MaxMicroSeconds || totalMicroSeconds < MinMicroSeconds)
            throw Exception("TimeSpan too long")
        _ticks = totalMicroSeconds * ticksPerMicrosecond
    }

    val ticks: Long get() = _ticks
    //
    // PROPERTIES
    //
    val days: Int get() = (_ticks / TicksPerDay).toInt()
    val hours: Int get() = ((_ticks / TicksPerHour) % 24).toInt()
    val milliseconds: Int get() { return ((_ticks / ticksPerMillisecond) % 1000).toInt() }

    val microseconds: Int get() { return ((_ticks / ticksPerMicrosecond) % 1000).toInt() }
    /**
     * This is the part below one microsecond, in steps of 100 ns: 0 to 900 for positive spans.
     */
    val nanoseconds: Int get() { return ((_ticks % ticksPerMicrosecond) * nanosecondsPerTick).toInt() }
    val minutes: Int get() = ((_ticks / TicksPerMinute) % 60).toInt()
    val seconds: Int get() = ((_ticks / TicksPerSecond) % 60).toInt()
    val totalDays: Double get() = _ticks.toDouble() / TicksPerDay
    val totalHours: Double get() = _ticks.toDouble() / TicksPerHour
    val totalMilliseconds: Double get() {
        val temp = _ticks.toDouble() / ticksPerMillisecond
        // The Double result is clamped to the whole-millisecond range that the Long ticks can
        // hold.
        if (temp > MaxMillisecond) {
            return MaxMillisecond
        }
        return if (temp < MinMillisecond) {
            MinMillisecond
        } else temp
    }
    val totalMicroseconds: Double get() { return _ticks.toDouble() / ticksPerMicrosecond }
    val totalNanoseconds: Double get() { return _ticks.toDouble() * nanosecondsPerTick }
    val totalMinutes: Double get() = _ticks.toDouble() / TicksPerMinute
    val totalSeconds: Double get() = _ticks.toDouble() / TicksPerSecond

    fun add(ts: TimeSpan?): TimeSpan {
        // Overflow if signs of operands was identical and result's
        // sign was opposite.
        // >> 63 gives the sign bit (either 64 1's or 64 0's).
        val result: Long = _ticks + (ts?._ticks ?: 0)
        // Overflow shows as a sign flip: both operands share a sign bit but the sum does not, e.g.
        // MaxValue plus one tick wraps negative and throws. A null argument counts as zero ticks.
        if (_ticks shr 63 == (ts?._ticks ?: 0) shr 63 && _ticks shr 63 != result shr 63) {
            throw Exception("TimeSpan too long")
        }
        return TimeSpan(result)
    }

    override fun toString(): String { // Constructs a string representing a TimeSpan
        // Days are not shown and hours wrap at 24, so 25 hours prints as 01:00:00.
        return hours.toString().padStart(2, '0') + ":" +
                minutes.toString().padStart(2, '0') + ":" +
                seconds.toString().padStart(2, '0')
    }

    // Compares two TimeSpan values, returning an integer that indicates
    // their relationship.
    //
    override operator fun compareTo(other: TimeSpan): Int  {
        return if (_ticks > other._ticks) 1 else if (_ticks < other._ticks) -1 else 0
    }

    // Returns a new TimeSpan object whose value is the absolute value of the
    // current TimeSpan object.
    @Throws(Exception::class)
    fun duration(): TimeSpan {
        // Long.MIN_VALUE has no positive counterpart, and negating it gives itself, so MinValue
        // has no duration.
        if (ticks == MinValue.ticks) throw Exception("Duration overflow")
        return TimeSpan(if (_ticks >= 0) _ticks else -_ticks)
    }

    // Two TimeSpans are equal when they hold the same number of ticks.
    override fun equals(other: Any?): Boolean {
        return other is TimeSpan && _ticks == other._ticks
    }

    // Combines the high and low halves of the ticks.
    //
    override  fun hashCode(): Int {
        // The hash depends only on the ticks, which keeps it consistent with equals.
        return ticks.toInt() xor (ticks shr 32).toInt()
    }

    // Returns a TimeSpan with a value that is the negative of the original.
    //
    @Throws(Exception::class)
    fun negate(): TimeSpan {
        if (ticks == MinValue.ticks) throw Exception("TimeSpan ticks overflow")
        return TimeSpan(-_ticks)
    }

    // Subtracts a TimeSpan object from the current TimeSpan object.
    //
    fun subtract(ts: TimeSpan): TimeSpan {
        // Overflow if signs of operands was different and result's
        // sign was opposite from the first argument's sign.
        // >> 63 gives the sign bit (either 64 1's or 64 0's).
        val result: Long = _ticks - ts._ticks
        // Subtraction can only overflow when the operands' signs differ and the result's sign no
        // longer matches this value's sign, e.g. MinValue minus one tick.
        if (ticks shr 63 != ts.ticks shr 63 && ticks shr 63 != result shr 63) {
            throw Exception("TimeSpan too long")
        }
        return TimeSpan(result)
    }

    // Creates a TimeSpan object whose value is the scalar multiple
    // of the current TimeSpan object's value.
    //
    fun multiply(factor: Double): TimeSpan {
        return this * factor
    }

    // Creates a TimeSpan object whose value is the quotient of the current
    // TimeSpan object's value and a divisor.
    fun divide(divisor: Double): TimeSpan {
        return this / divisor
    }
    fun divide(ts: TimeSpan): Double {
        return this / ts
    }

    @Throws(Exception::class)
    operator fun unaryMinus(): TimeSpan {
        if (_ticks == Long.MIN_VALUE) throw Exception("Overflow NegateTwosCompNum")
        return TimeSpan(-ticks)
    }

    operator fun minus(other: TimeSpan): TimeSpan {
        return subtract(other)
    }

    operator fun plus(other: TimeSpan): TimeSpan {
        return add(other)
    }

    /**
     * These are member extensions, so `*` and `/` resolve only where a TimeSpan is the dispatch
     * receiver, as in multiply and divide.
     */
    operator fun TimeSpan.times(factor: Double): TimeSpan {
        if (factor.isNaN()) throw IllegalArgumentException("Argument cannot be NaN")
        // One hour times 1.5 gives 54,000,000,000 ticks. The range is checked in
        // intervalFromDoubleTicks.
        val result: Double = ticks * factor
        return intervalFromDoubleTicks(result)
    }

    operator fun Double.times(timeSpan: TimeSpan): TimeSpan {
        return timeSpan * this
    }

    operator fun TimeSpan.div(divisor: Double): TimeSpan {
        if (divisor.isNaN()) throw IllegalArgumentException("Argument cannot be NaN")
        // A zero divisor gives an infinite or NaN result, which intervalFromDoubleTicks rejects.
        val result = ticks / divisor
        return intervalFromDoubleTicks(result)
    }

    operator fun TimeSpan.div(other: TimeSpan): Double {
        // This is plain Double division, so a zero-tick divisor yields Infinity or NaN instead of
        // throwing.
        return ticks.toDouble() / other.ticks
    }

    operator fun unaryPlus(): TimeSpan {
        return this
    }

    enum class TimeSpanStyles(override val value: Byte): EnumWithValue {
        None(0x00),
        AssumeNegative(0x01);
    }

    companion object {

        // A TimeSpan of zero length.
        //
        val Zero = TimeSpan(0)
        @get:JvmName("zeroValue")
        val zero: TimeSpan get() = Zero
        val MaxValue = TimeSpan(Long.MAX_VALUE)
        val MinValue = TimeSpan(Long.MIN_VALUE)

        // The internal rep of timespans is solely in terms of ticks.
        //
        private const val TicksPerTenthSecond: Long = 1000000
        /**
         * One tick is 100 ns, so TicksPerSecond is 10,000,000 and TicksPerDay is 864,000,000,000.
         */
        const val TicksPerDay: Long = TicksPerTenthSecond * 60 * 60 * 24 * 10
        const val TicksPerHour: Long = TicksPerTenthSecond * 60 * 60 * 10
        const val ticksPerMillisecond: Long = 10000
        const val TicksPerMinute: Long = TicksPerTenthSecond * 60 * 10
        const val TicksPerSecond: Long = TicksPerTenthSecond * 10
        const val nanosecondsPerTick: Long = 100
        const val ticksPerMicrosecond: Long = ticksPerMillisecond / 1000

        /**
         * These bounds keep the later multiply by ticksPerMicrosecond (10) inside the Long range.
         */
        private const val MinMicroSeconds: Long = Long.MIN_VALUE / ticksPerMicrosecond
        private const val MaxMicroSeconds: Long = Long.MAX_VALUE / ticksPerMicrosecond
        private const val MinMilliSeconds: Long = Long.MIN_VALUE / ticksPerMillisecond
        private const val MaxMilliSeconds: Long = Long.MAX_VALUE / ticksPerMillisecond
        private const val MinMillisecond: Double = MinMilliSeconds.toDouble()
        private const val MaxMillisecond: Double = MaxMilliSeconds.toDouble()

        fun compare(t1: TimeSpan, t2: TimeSpan): Int {
            return if (t1._ticks > t2._ticks) 1 else if (t1._ticks < t2._ticks) -1 else 0
        }

        // Returns a TimeSpan that represents a specified number of days.
        fun fromDays(value: Double): TimeSpan {
            return interval(value, TicksPerDay.toDouble())
        }

        fun equals(t1: TimeSpan, t2: TimeSpan): Boolean {
            return t1._ticks == t2._ticks
        }

        // Returns a TimeSpan that represents a specified number of
        // hours.
        fun fromHours(value: Double): TimeSpan {
            return interval(value, TicksPerHour.toDouble())
        }

        private fun interval(value: Double, scale: Double): TimeSpan {
            if (value.isNaN()) {
                throw IllegalArgumentException("Argument cannot be NaN")
            }
            return intervalFromDoubleTicks(value * scale)
        }

        private fun intervalFromDoubleTicks(ticks: Double): TimeSpan {
            // NaN fails every comparison, so it needs its own test to be rejected.
            if (ticks > Long.MAX_VALUE
                || ticks < Long.MIN_VALUE
                || ticks.isNaN()) {
                throw IllegalArgumentException("TimeSpan too long")
            }
            // Long.MAX_VALUE rounds to 2^63 as a Double, so that value passes the range check
            // above and is mapped straight to MaxValue.
            if (ticks == 9223372036854775807.0) {
                return MaxValue
            }
            // toLong() truncates toward zero, so fromMilliseconds(0.00005) gives 0.5 ticks and
            // becomes 0.
            return TimeSpan(ticks.toLong())
        }

        // Returns a TimeSpan that represents a specified number of
        // milliseconds.
        fun fromMilliseconds(value: Double): TimeSpan {
            return interval(value, ticksPerMillisecond.toDouble())
        }

        fun fromMicroseconds(value: Double): TimeSpan {
            return interval(value, ticksPerMicrosecond.toDouble())
        }

        // Returns a TimeSpan that represents a specified number of minutes.
        fun fromMinutes(value: Double): TimeSpan {
            return interval(value, TicksPerMinute.toDouble())
        }


        // Returns a TimeSpan that represents a specified number of
        // seconds.
        fun fromSeconds(value: Double): TimeSpan {
            return interval(value, TicksPerSecond.toDouble())
        }

        // Whole-number forms of the factories above.
        fun fromDays(value: Int): TimeSpan = fromDays(value.toDouble())
        fun fromHours(value: Int): TimeSpan = fromHours(value.toDouble())
        fun fromMinutes(value: Int): TimeSpan = fromMinutes(value.toDouble())
        fun fromSeconds(value: Int): TimeSpan = fromSeconds(value.toDouble())
        fun fromMilliseconds(value: Int): TimeSpan = fromMilliseconds(value.toDouble())

        // Returns a TimeSpan that represents a specified number of ticks.
        //
        fun fromTicks(value: Long): TimeSpan {
            return TimeSpan(value)
        }

        // Computes the ticks for a specified hour,
        // minute, and second.
        //
        internal fun timeToTicks(hour: Int, minute: Int, second: Int): Long {
            // The hour and minute are widened to Long before multiplying. The range check keeps
            // the multiply by TicksPerSecond from overflowing.
            val totalSeconds = hour.toLong() * 3600 + minute.toLong() * 60 + second

            if (totalSeconds > MaxSeconds || totalSeconds < MinSeconds) {
                throw Exception("TimeSpan too long")
            }
            return totalSeconds * TicksPerSecond
        }

        private fun validateStyles(style: TimeSpanStyles, parameterName: String) {
            if (style.value.toInt() != 0 && style != TimeSpanStyles.AssumeNegative) {
                throw IllegalArgumentException("Invalid TimeSpan style $parameterName")
            }
        }

        private const val MinSeconds: Long = Long.MIN_VALUE / TicksPerSecond
        private const val MaxSeconds: Long = Long.MAX_VALUE / TicksPerSecond

        // Reads the first hh:mm:ss time found in the string.
        //
        fun parse(s: String): TimeSpan {

            // find() accepts surrounding text, e.g. "at 07:30:15 today". Fields are not limited to
            // clock ranges, so 00:90:00 gives 1.5 hours.
            val m = Regex("(\\d{2}):(\\d{2}):(\\d{2})").find(s)
                ?: throw IllegalArgumentException("Parsing string for TimeSpan Exception")
            val (hour, minute, second) = m.destructured
            return TimeSpan(hour.toInt(), minute.toInt(), second.toInt())
        }

        fun parseWoSeconds(s: String): TimeSpan {
            // This takes the first two-digit pair match, so "07:30:15" yields 07:30.
            val m = Regex("(\\d{2}):(\\d{2})").find(s)
                ?: throw IllegalArgumentException("Parsing string for TimeSpan Exception")
            val (hour, minute) = m.destructured
            return TimeSpan(hour.toInt(), minute.toInt(), 0)
        }

    }
}
