/*
 * Runs an action on the receiver. If it throws, the helper logs the error, builds a replacement
 * with factory and reruns the action on it.
 */
package com.mimerio.aristonnet.android.helper

import com.mimerio.aristonnet.helpers.LoggerUtils

internal object DisposableHelper {

    inline fun <reified T: Any> T.doWithNewInstanceIfDisposed(action: (it: T) -> Unit, factory: () -> T): T {
        try{
            action(this)
            return this
        } catch (ex: Exception) {
            LoggerUtils.error("DisposableHelper", "Exception in doWithNewInstanceIfDisposed ${ex.message}")
            val newInstance: T = factory()
            // A second failure is not caught and propagates to the caller.
            action(newInstance)
            return newInstance
        }
    }
}
