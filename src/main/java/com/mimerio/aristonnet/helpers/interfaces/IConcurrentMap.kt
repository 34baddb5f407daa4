/*
 * Declares a key-value map whose add and remove report success, plus upsert, clearing and entry
 * iteration.
 */
package com.mimerio.aristonnet.helpers.interfaces

interface IConcurrentMap<TKey, TValue> : Iterable<Map.Entry<TKey, TValue>> {
    operator fun get(key : TKey) : TValue?
    fun tryAdd(key : TKey, value : TValue) : Boolean
    fun tryRemove(key : TKey) : Boolean
    fun addOrUpdate(key : TKey, value : TValue)
    fun clear()
}
