/*
 * Timer contract: start and stop, an elapsed callback, auto-reset, interval and enabled state.
 */
package com.mimerio.aristonnet.helpers.interfaces

interface ITimer {
    fun start()
    fun stop()
    val elapsed : () -> Unit
    val autoReset : Boolean
    val interval : Int
    val enabled : Boolean
}
