/*
 * A shared no-argument action that performs nothing each time it runs.
 */
package com.mimerio.aristonnet.presentation

internal object BsbHomeViewModelSaveZoneOffMode : () -> Unit {
    override operator fun invoke() {}
}
