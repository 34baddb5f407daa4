/*
 * Small generic helpers: a conditional list append, zero defaults for nullable primitives,
 * single-item iterables, shallow map copies and a fallback for nullable dates.
 */
package com.mimerio.aristonnet.infrastructures

import com.mimerio.aristonnet.data.local.models.Zone

import kotlinx.datetime.LocalDateTime

/**
 * Calls func exactly once and appends its value only when its flag is true. It returns the same
 * list, so calls can be chained.
 */
fun <T> MutableList<T>.addIf(func: () -> Pair<Boolean, T>): List<T> {
    func().let {
        if (it.first)
            add(it.second)
        return this
    }
}

/**
 * For a null receiver this returns the zero of the reified type, for example 0 for Int or false
 * for Boolean. Any other type throws, and a non-null receiver is returned unchanged.
 */
public inline fun <reified T : Any> T?.valueOrDefault(): T? {
    if (this == null) {
        return when (T::class) {
            Int::class -> 0 as T
            Double::class -> 0.0 as T
            Float::class -> 0f as T
            Long::class -> 0L as T
            Short::class -> 0.toShort() as T
            Byte::class -> 0.toByte() as T
            Boolean::class -> false as T
            Char::class -> '\u0000' as T
            else -> throw UnsupportedOperationException("Type not supported")
        }
    }
    return this
}

/**
 * Gives the same zero table without a receiver. It throws for non-primitive types.
 */
public inline fun <reified T> defaultValue(): T {
    return when (T::class) {
        Int::class -> 0 as T
        Double::class -> 0.0 as T
        Float::class -> 0f as T
        Long::class -> 0L as T
        Short::class -> 0.toShort() as T
        Byte::class -> 0.toByte() as T
        Boolean::class -> false as T
        Char::class -> '\u0000' as T
        else -> throw UnsupportedOperationException("Type not supported")
    }
}

/**
 * This is more specific than the generic overload, so a receiver statically typed as Zone resolves
 * here.
 */
fun Zone.enumerate(): Iterable<Zone> = listOf(this)

/**
 * The sequence is lazy and yields the same instance again on every iteration.
 */
fun <T> T.enumerate(): Iterable<T> = sequence { yield(this@enumerate) }.asIterable()

/**
 * Makes a shallow copy that preserves insertion order. Keys and values are shared with the source,
 * not duplicated.
 */
fun <TKey, TValue> Map<TKey, TValue>.clone(): Map<TKey, TValue> {
    val clonedMap = mutableMapOf<TKey, TValue>()
    for ((key, value) in this)
        clonedMap[key] = value
    return clonedMap
}

/**
 * Passing an explicit default selects this overload rather than the reified zero-default one.
 */
fun <T : LocalDateTime> T?.valueOrDefault(defaultValue: T): T {
    return if (this != null) this else defaultValue
}
