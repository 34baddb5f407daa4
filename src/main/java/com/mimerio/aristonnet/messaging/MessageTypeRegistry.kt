/*
 * Maps header strings to message classes and back; register fills both maps and the two lookups
 * read them, all inside lock(msMap).
 */
package com.mimerio.aristonnet.messaging

import com.mimerio.aristonnet.di.lock
import kotlin.reflect.KClass

object MessageTypeRegistry {

    //map Headers to Types
    private val msMap: MutableMap<String, KClass<*>> = mutableMapOf()

    private val msReverseMap: MutableMap<KClass<*>, String> = mutableMapOf()

    fun register(type: KClass<*>, headerProvider: (KClass<*>) -> String) =
        lock(msMap)
        {
            // Registering a type again under a new header leaves the old header still mapped to
            // that type.
            val s: String = headerProvider(type)
            msMap[s] = type
            msReverseMap[type] = s
        }

    inline fun <reified TMessage : MessageBase> register(
        noinline headerProvider: (KClass<*>) -> String
    ) =
        this.register(headerProvider = headerProvider, type = TMessage::class)

    fun typeForHeader(header: String): KClass<*> {
        var value: KClass<*>? = null
        lock(msMap)
        {
            value = msMap[header]
        }
        // An unregistered header throws NullPointerException here via !!.
        return value!!
    }

    fun headerForType(type: KClass<*>): String {
        var value: String? = null
        lock(msMap)
        {
            value = msReverseMap[type]
        }
        // The same happens for an unregistered type.
        return value!!
    }
}
