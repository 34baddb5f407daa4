/*
 * Generic helpers that build a Range, with the one-argument overload producing a zero-width range.
 */
package com.mimerio.aristonnet.helpers

object RangeFactory {
    fun <T : Comparable<T>> create(lowerBound: T, upperBound: T): Range<T> {
        return Range(lowerBound, upperBound)
    }

    fun <T : Comparable<T>> create(bound: T): Range<T> {
        return Range(lowerBound = bound, upperBound = bound)
    }
}
