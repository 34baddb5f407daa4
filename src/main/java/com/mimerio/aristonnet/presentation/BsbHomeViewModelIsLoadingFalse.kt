/*
 * A no-argument Boolean function whose every call returns false.
 */
package com.mimerio.aristonnet.presentation

internal object BsbHomeViewModelIsLoadingFalse : Function0<Boolean> {
    override fun invoke(): Boolean = false
}
