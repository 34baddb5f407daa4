/*
 * Object usable as a () -> Unit; its invoke does no work.
 */
package com.mimerio.aristonnet.presentation

internal object SetZoneProgramModeNoOp : () -> Unit {
    override fun invoke() {
    }
}
