/*
 * Models an inclusive interval between two comparable bounds, swapping them at construction so
 * that lowerBound starts no higher than upperBound. Membership, overlap, intersection and union
 * all build on the inclusive contains checks. intersect and union return new Range objects and
 * leave both operands unchanged. Equality and hashing use both bounds, while ordering looks only
 * at the lower bound.
 */
package com.mimerio.aristonnet.helpers

import kotlinx.serialization.Serializable

@Serializable
open class Range<T : Comparable<T>>(var lowerBound: T, var upperBound: T) : Comparable<Range<T>> {
    /**
     * Swapping here means Range(5, 2) becomes 2 to 5, so the other members can treat lowerBound as
     * the smaller bound.
     */
    init {
        if (lowerBound > upperBound) {
            val temp = upperBound
            upperBound = lowerBound
            lowerBound = temp
        }
    }

    /**
     * A single-point range such as 3 to 3 counts as empty, even though contains(3) returns true
     * for it.
     */
    val isEmpty: Boolean
        get() = lowerBound == upperBound

    operator fun contains(value: T): Boolean {
        return lowerBound <= value && upperBound >= value
    }

    operator fun contains(value: Range<T>): Boolean {
        return lowerBound <= value.lowerBound && upperBound >= value.upperBound
    }

    fun isContainedBy(range: Range<T>): Boolean {
        return range.contains(this)
    }

    /**
     * Both directions are checked, so 2..3 overlaps 1..9 even though neither of its ends contains
     * 1 or 9. Ranges that only touch at an end, such as 1..3 and 3..5, also overlap.
     */
    fun overlaps(range: Range<T>): Boolean {
        return contains(range.lowerBound) || contains(range.upperBound) || range.contains(lowerBound) || range.contains(
            upperBound
        )
    }

    /**
     * For example, 1..5 intersected with 3..8 gives 3..5, and the touching ranges 1..3 and 3..6
     * give 3..3.
     */
    fun intersect(range: Range<T>): Range<T>? {
        if (!this.overlaps(range)) return null
        val lower = maxOf(lowerBound, range.lowerBound)
        val upper = minOf(upperBound, range.upperBound)

        return Range(lower, upper)
    }

    /**
     * With contiguousRequired set to false, any gap is absorbed: 1..2 united with 5..6 gives 1..6.
     */
    fun union(range: Range<T>, contiguousRequired: Boolean = true): Range<T>? {
        if (contiguousRequired && !isContiguousWith(range)) return null

        val lower = minOf(lowerBound, range.lowerBound)
        val upper = maxOf(upperBound, range.upperBound)

        return Range(lower, upper)
    }

    /**
     * Here 1..3 and 3..5 are contiguous, while 1..3 and 4..5 are not.
     */
    open infix fun isContiguousWith(other: Range<T>): Boolean {
        return overlaps(other) || lowerBound == other.upperBound || upperBound == other.lowerBound
    }

    override fun toString(): String {
        return "$lowerBound to $upperBound"
    }

    fun clone(): Range<T> = Range(lowerBound, upperBound)
    override fun equals(other: Any?): Boolean {
        if ((other is Range<*> && lowerBound == other.lowerBound && upperBound == other.upperBound)) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return 31 * lowerBound.hashCode() + upperBound.hashCode()
    }

    /**
     * Only lower bounds are compared, so 1..9 and 1..2 compare as equal even though equals returns
     * false for them.
     */
    override fun compareTo(other: Range<T>): Int {
        return lowerBound.compareTo(other.lowerBound)
    }

    companion object {
        val empty = Range(0, 0)
        val emptyDouble = Range(0.0, 0.0)
    }
}
