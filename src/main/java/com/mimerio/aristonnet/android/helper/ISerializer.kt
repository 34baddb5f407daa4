/*
 * Converts objects to strings and back into a requested class.
 */
package com.mimerio.aristonnet.android.helper

interface ISerializer {
    fun <T> serialize(obj: T): String
    fun <T> deserialize(string: String, clazz: Class<T>): T
}
