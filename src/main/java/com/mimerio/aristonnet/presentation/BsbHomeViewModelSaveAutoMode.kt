/*
 * A singleton no-argument action whose invoke does nothing when called.
 */
package com.mimerio.aristonnet.presentation

internal object BsbHomeViewModelSaveAutoMode : () -> Unit {
    override operator fun invoke() {}
}
