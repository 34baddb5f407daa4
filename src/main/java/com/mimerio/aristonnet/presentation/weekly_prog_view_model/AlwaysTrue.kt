/*
 * Singleton zero-argument function object whose invocation returns true on every call.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

internal object AlwaysTrue : () -> Boolean {
    override operator fun invoke(): Boolean {
        return true
    }
}
