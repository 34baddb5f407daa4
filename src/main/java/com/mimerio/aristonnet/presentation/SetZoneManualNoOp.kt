/*
 * Shared () -> Unit object; invoking it has no effect.
 */
package com.mimerio.aristonnet.presentation

internal object SetZoneManualNoOp : () -> Unit {
    override fun invoke() {
    }
}
