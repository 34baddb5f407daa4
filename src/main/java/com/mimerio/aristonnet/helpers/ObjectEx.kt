/*
 * Adds a nullable extension that returns the receiver, calling the factory only when the receiver
 * is null.
 */
package com.mimerio.aristonnet.helpers

object ObjectEx {
    fun <T> T?.coalesce(factoryIfNull: () -> T): T {
        return this ?: factoryIfNull()
    }
}
