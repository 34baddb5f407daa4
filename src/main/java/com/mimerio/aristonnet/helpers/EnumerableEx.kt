package com.mimerio.aristonnet.helpers

/**
 * Provides extensions on [Iterable] in order to manage cases like `*IfNull`.
 */
object EnumerableEx {

    /**
     * Executes a specified action for each element in an [Array] of [T].
     */
    fun <T> each(self: Array<T>, action: (T) -> Unit): Array<T> {
        // Actions run in index order; the same array is returned so calls can chain.
        for (each in self) action(each)
        return self
    }

    /**
     * Returns the collection if it's not null, otherwise returns an empty [Iterable].
     */
    fun <T> Iterable<T>?.emptyIfNull(): Iterable<T> {
        // A null collection becomes an empty list so callers can iterate without a null check.
        return this ?: emptyList()
    }

    /**
     * Find the index of the specified element.
     *
     * @param T The type of the encoding elements.
     * @param itemToFind The specified element.
     * @return The index of the specified element, if found; otherwise -1.
     */
    fun <T> Iterable<T>.indexOf(itemToFind: T): Int = indexOf(itemToFind, null)

    /**
     * Find the index of the specified element.
     *
     * @param T The type of the encoding elements.
     * @param itemToFind The specified element.
     * @param equalityComparer A function to compare the elements of this sequence for equality with [itemToFind] element.
     * @return The index of the specified element, if found; otherwise -1.
     */
    fun <T> Iterable<T>.indexOf(itemToFind: T, equalityComparer: ((T, T) -> Boolean)?): Int {
        // Without a comparer, equals is used. The comparer gets itemToFind first, then the
        // element. The first match wins; empty input gives -1.
        if (equalityComparer == null) {
            for ((index, element) in this.withIndex()) {
                if (element == itemToFind) return index
            }
        } else {
            for ((index, element) in this.withIndex()) {
                if (equalityComparer(itemToFind, element)) return index
            }
        }
        return -1
    }

    /**
     * Returns a collection of elements in circular queue, starting from the specified index.
     *
     * @param T The type of the encoding elements.
     * @param headIndex The starting index of the start element in the circular queue.
     * @return The collection elements starting from specified [headIndex].
     */
    fun <T> Iterable<T>.unrollCircularQueue(headIndex: Int): Iterable<T> {
        // Copied into a list for indexed access. Example: [a, b, c, d] with headIndex 2 gives
        // [c, d, a, b]. headIndex 0 or size keeps the order; a negative value or one above size
        // throws IndexOutOfBoundsException.
        val items = this.toList()
        val result = mutableListOf<T>()

        // Add elements from headIndex to the end
        for (i in headIndex until items.size) {
            result.add(items[i])
        }
        // Add elements from start to headIndex
        for (i in 0 until headIndex) {
            result.add(items[i])
        }

        return result
    }

    // Plain form, as callers write it: EnumerableEx.emptyIfNull(items).
    @JvmName("emptyIfNullOf")
    fun <T> emptyIfNull(items: Iterable<T>?): Iterable<T> = items.emptyIfNull()
}
