/*
 * Contract for an untyped command: it runs an action, re-checks its enabled predicate, tells
 * listeners of changes, and is itself such a listener, so one command can follow another.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import dev.icerock.moko.mvvm.flow.CStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface IMvvmCommand : OnEnabledChangedListener {
    fun execute(parameter: Any? = null)
    fun evaluate()
    fun cancel()
    fun addOnEnabledChangedListener(listener: OnEnabledChangedListener)
    fun removeOnEnabledChangedListener(listener: OnEnabledChangedListener)

    val running: MutableStateFlow<Boolean>
    val runningNotification: CStateFlow<Boolean>
    var enabled: () -> Boolean
}
