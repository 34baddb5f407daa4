/*
 * A no-argument Boolean function that returns true on every call.
 */
package com.mimerio.aristonnet.presentation

internal object BsbHomeViewModelAlwaysTrue13 : Function0<Boolean> {
    override fun invoke(): Boolean = true
}
