package com.mimerio.aristonnet.data.local

/**
 * Lets a type produce a value of T through clone().
 */
interface IClonable<T> {
    fun clone(): T
}
