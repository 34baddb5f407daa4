/*
 * Singleton function with an empty body: calling it changes nothing.
 */
package com.mimerio.aristonnet.presentation

internal object SetZoneOffNoOp : () -> Unit {
    override fun invoke() {
    }
}
