/*
 * Stores metadata for a set of named values: whether the set is a flag set, value-name pairs, and
 * an invalid value. The generic accessors cast the stored values to whatever T the caller picks
 * without checking, so a wrong T fails only when an element is used.
 */
package com.mimerio.aristonnet.domain.models

import java.util.Locale

class TypeInfo(isFlag: Boolean, namedValues: List<Pair<Any?, String>>, invalid: Any) {
    var isFlag = false
    private var namedValues: List<Pair<Any?, String>> = emptyList()

    var count = namedValues.size

    private var invalid: Any? = null

    class StringComparer : Comparator<String> {
        override fun compare(a: String, b: String): Int {
            val lca = if (a.isNotEmpty()) a.lowercase(Locale.ROOT) else null
            val lcb = if (b.isNotEmpty()) b.lowercase(Locale.ROOT) else null
            // The comparison ignores case by lowercasing with ROOT. An empty string sorts before
            // any non-empty one, so compare("", "x") is -1.
            return if (lca != null) lca.compareTo(lcb ?: "") else if (lcb != null) -1 else 0
        }
    }

    init {
        this.isFlag = isFlag
        this.namedValues = namedValues
        this.invalid = invalid
        this.count = namedValues.size
    }

    fun <T> namedValues(): List<Pair<T?, String>> {
        return namedValues.map { p: Pair<Any?, String> -> Pair(p.first as T?, p.second) }
    }

    fun <T> invalid(): T? {
        return invalid as T?
    }
}
