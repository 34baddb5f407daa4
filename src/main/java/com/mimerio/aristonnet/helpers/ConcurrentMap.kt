/*
 * Guards a plain mutable map with one lock object shared by every operation. tryAdd and tryRemove
 * test and change the key inside a single locked block, so no other call on this map can slip in
 * between test and change. Iterators read a snapshot, so changes made after iterator() is called
 * never show in it.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.interfaces.IConcurrentMap

/**
 * All reads and writes go through one private lock. Iteration walks a copy taken under it.
 */
class ConcurrentMap<TKey : Any , TValue : Any> : IConcurrentMap<TKey, TValue> {
    /**
     * lock returns the copy built inside the block; iterating it afterwards needs no lock and is
     * unaffected by concurrent writers.
     */
    override operator fun iterator(): Iterator<Map.Entry<TKey, TValue>> = lock(lock) { map.toMap() }.iterator()

    override operator fun get(key: TKey): TValue? {
        var value: TValue? = null
        lock(lock) {
            value = map[key]
        }
        return value
    }
    

    override fun tryAdd(key: TKey, value: TValue): Boolean {
        var isAdded = false
        lock(lock) {
            if (!map.containsKey(key)) {
                map[key] = value
                isAdded = true
            }
        }
        return isAdded
    }

    override fun clear() =
        lock(lock) {
            map.clear() 
        }

    override fun tryRemove(key: TKey): Boolean {
        var isRemoved = false
        lock(lock) {
            isRemoved = if(map.containsKey(key)) {
                map.remove(key)
                true
            } else {
                false
            }
        }
        return isRemoved
    }

    override fun addOrUpdate(key: TKey, value: TValue) =
        lock(lock) {
            // Overwrites any existing value, whereas tryAdd keeps the existing one and reports
            // false.
            map[key] = value
            
        } 

    //#region fields - lock object
    private val lock = Any()
    /**
     * mutableMapOf gives insertion order, which the toMap snapshots keep when iterated.
     */
    private val map: MutableMap<TKey, TValue> = mutableMapOf()
    //#endregion
}
