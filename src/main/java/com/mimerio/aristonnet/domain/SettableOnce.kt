package com.mimerio.aristonnet.domain

/**
 * Holds a value that can be set once; set throws on a second call, tryInitialize returns false.
 */
class SettableOnce<T> {
    @Volatile
    private var isSet = false

    var value : T? = null

    private val items = mutableListOf<T>()

    private val changeListeners  = mutableListOf<(T) -> Unit>()

    fun clearItems() {
        items.clear()
    }

    /**
     * Items can only be queued before the value is set; afterwards enqueue throws.
     */
    fun enqueue(item: T) {
        if (isSet) {
            throw IllegalStateException("Cannot enqueue items after the value is set")
        }
        items.add(item)
    }

    fun set(value: T) {
        if (isSet)
        {
            throw IllegalStateException("Value is already set")
        }
        this.value = value
        this.isSet = true
        // Listeners run after isSet is true, so a listener calling set again throws.
        notifyChangeListeners(value)
    }

    fun ifInitialized(action: (T) -> Unit) {
        value?.let {
            action(it)
        }
    }

    /**
     * Add a listener that will be called when the value changes if called before set is called or in case
     * if set was already called when add is called, the listener that will be called immediately with the current value
     */
    fun addChangeListener(listener: (T) -> Unit)
    {
        changeListeners.add(listener)
        value?.let {
            listener(it)
        }
    }

    private fun notifyChangeListeners(newValue: T) {
        changeListeners.forEach { it(newValue) }
    }

    fun removeWhere(predicate: (T) -> Boolean): List<T> {
        // Every matching item is removed, including duplicates, and returned in queue order.
        val removedItems = items.filter(predicate)
        items.removeAll(removedItems)
        return removedItems
    }

    fun ensureInitialized(func: () -> T) {
        if (!isInitialized())
        {
            tryInitialize(func())
        }
    }

    fun get(): T? {
        return value
    }

    fun isInitialized() : Boolean {
        return isSet
    }

    /**
     * Unlike set, this never notifies change listeners and never throws.
     */
    fun tryInitialize(initialValue: T) : Boolean {
        if (!isSet)
        {
            this.value = initialValue
            this.isSet = true
            return true
        }

        return false
    }
}
