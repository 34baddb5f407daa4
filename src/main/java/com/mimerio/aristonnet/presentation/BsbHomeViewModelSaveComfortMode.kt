/*
 * A shared no-argument action, and calling it has no effect at all.
 */
package com.mimerio.aristonnet.presentation

internal object BsbHomeViewModelSaveComfortMode : () -> Unit {
    override operator fun invoke() {}
}
