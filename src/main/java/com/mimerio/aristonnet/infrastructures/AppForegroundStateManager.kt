/*
 * Tracks whether the process is visible by observing the process-wide lifecycle, registering
 * itself at construction. Start and resume mark it foreground, and pause and stop mark it
 * background. Start fires the foreground callback. Pause and stop each fire the background
 * callback, so one trip to the background can run it twice. Each setter keeps one callback and
 * replaces the previous one.
 */
package com.mimerio.aristonnet.infrastructures

import android.app.Application

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class AppForegroundStateManager(application: Application) :
    DefaultLifecycleObserver, IAppForegroundStateManager {

    //region Properties
    private var _isForegroundApp = false
    private var foregroundCallback: (() -> Unit)? = null
    private var backgroundCallback: (() -> Unit)? = null
    //endregion

    //region Constructors
    init {
        // Lifecycle observers must be added on the main thread, so this object must be built
        // there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
    //endregion

    //region Methods
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        _isForegroundApp = true
        foregroundCallback?.invoke()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        _isForegroundApp = true
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        _isForegroundApp = false
        backgroundCallback?.invoke()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        _isForegroundApp = false
        backgroundCallback?.invoke()
    }

    override fun isForegroundApp(): Boolean {
        return _isForegroundApp
    }

    override fun onBroughtToForeground(callback: () -> Unit) {
        foregroundCallback = callback
    }

    override fun onSentToBackground(callback: () -> Unit) {
        backgroundCallback = callback
    }
    //endregion
}
