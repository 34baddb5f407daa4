/*
 * Keeps wizard values under string keys in insertion order. get, set and toDictionary all run
 * under a lock on the map, set calls _checkNotFrozen before writing, and toDictionary returns a
 * clone taken while the lock is held.
 */
package com.mimerio.aristonnet.wizard

import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.FreezableObj
import com.mimerio.aristonnet.infrastructures.clone

class WizardContext : FreezableObj() {
    // All accesses to the map are synchronized on the map itself
    private val mItems = linkedMapOf<String, Any?>()
    /**
     * A missing key and a stored null both return null here.
     */
    operator fun get(key: String): Any? {
        var result: Any? = null
        lock(mItems) { result = mItems[key] }
        return result
    }

    operator fun set(key: String, value: Any?) {
        _checkNotFrozen()
        lock(mItems) { mItems[key] = value }
    }

    fun toDictionary(): Map<String, Any?> {
        var result: Map<String, Any?> = emptyMap()
        lock(mItems) { result = (mItems as Map<String, Any?>).clone() }
        return result
    }
}
