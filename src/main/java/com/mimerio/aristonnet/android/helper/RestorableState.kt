/*
 * Keeps one state object and carries it through an Android Bundle as serialized text. value starts
 * from the no-argument constructor; save writes it under a key built from bundleKey, and load
 * reads that key back.
 */
package com.mimerio.aristonnet.android.helper

import android.os.Bundle
import kotlin.reflect.KClass

class RestorableState<TState: Any >(private val stateClass: KClass<TState>, bundleKey: String? = null, private val serializer: ISerializer = GsonSerializer()) {
    var value: TState = createInstance(stateClass)
    /**
     * A null or empty key leaves the bare prefix, so instances built without one share a Bundle
     * entry.
     */
    private val mBundleKey = "__RestorableState_${bundleKey?.trim() ?: ""}"

    fun save(outState: Bundle) {
        val serialized = serializer.serialize(value)
        outState.putString(mBundleKey, serialized)
    }

    /**
     * Returns false and keeps value when there is no bundle or entry, or deserializing throws.
     */
    fun load(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null) {
            return false
        }
        val serializedValue = savedInstanceState.getString(mBundleKey) ?: return false
        return try {
            value = serializer.deserialize(serializedValue, stateClass.java)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun createInstance(clazz: KClass<TState>): TState {
        try {
            val ctor = clazz.java.getDeclaredConstructor()
            return ctor.newInstance()
        } catch (e: Exception) {
            throw RuntimeException("Unable to create instance of TState", e)
        }
    }
}
