/*
 * Holds any non-null object; data-class equality and hashing follow obj.
 */
package com.mimerio.aristonnet.di

data class LockableWrapper(val obj: Any) {
    override fun toString() = "LockableWrapper { obj : $obj }"
}
