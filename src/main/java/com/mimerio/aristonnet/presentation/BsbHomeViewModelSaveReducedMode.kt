/*
 * A singleton no-argument action whose invoke body is empty, doing nothing.
 */
package com.mimerio.aristonnet.presentation

internal object BsbHomeViewModelSaveReducedMode : () -> Unit {
    override operator fun invoke() {}
}
