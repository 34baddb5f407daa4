/*
 * Singleton function object for wherever a no-argument Boolean predicate is expected.
 */
package com.mimerio.aristonnet.presentation

// Always returns true.
internal object AlwaysTrue : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
