/*
 * Lets callers ask whether the app is foregrounded and register transition callbacks.
 */
package com.mimerio.aristonnet.infrastructures

interface IAppForegroundStateManager {

    //region Methods
    fun isForegroundApp(): Boolean

    fun onBroughtToForeground(callback: () -> Unit)

    fun onSentToBackground(callback: () -> Unit)
    //endregion
}
