/*
 * Implements ISerializer with one Gson instance, converting objects to JSON text and back.
 */
package com.mimerio.aristonnet.android.helper

import com.google.gson.Gson

class GsonSerializer : ISerializer {

    private val gson: Gson = Gson()

    override fun <T> serialize(obj: T): String = gson.toJson(obj)
    override fun <T> deserialize(string: String, clazz: Class<T>): T = gson.fromJson(string, clazz)
}
