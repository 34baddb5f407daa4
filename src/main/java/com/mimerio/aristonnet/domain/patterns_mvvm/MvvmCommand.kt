/*
 * Runs a parameterised action while tracking a running flag and an enabled state: execute first
 * calls evaluate, which compares the predicate with the last reported state and tells registered
 * listeners only on a change, then runs the action unless it is already running or disabled.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import dev.icerock.moko.mvvm.flow.CStateFlow
import dev.icerock.moko.mvvm.flow.cStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MvvmCommand(
    override var enabled: () -> Boolean = { true },
    private val action: (Any?) -> Unit = {},
    private val dependsOn: () -> List<Boolean> = { mutableListOf() },
    private val alwaysEnabled: () -> Boolean = { true }
) : IMvvmCommand {

    private var isCancelled: Boolean = false

    override fun cancel() {
        this.isCancelled = true
    }

    override val running: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val runningNotification: CStateFlow<Boolean>
        get() = running.asStateFlow().cStateFlow()

    private val listeners: MutableList<OnEnabledChangedListener> = mutableListOf()

    // Null until the first evaluate or onEnabledChanged, so the first evaluate always notifies
    // listeners.
    private var lastEnabled: Boolean? = null

    override fun addOnEnabledChangedListener(listener: OnEnabledChangedListener) {
        listeners.add(listener)
    }

    override fun removeOnEnabledChangedListener(listener: OnEnabledChangedListener) {
        listeners.remove(listener)
    }

    override fun onEnabledChanged(isEnabled: Boolean) {
        // Replaces the predicate with a constant, so later evaluate calls see only this value
        // until enabled is set again; listeners hear it even when it is unchanged.
        this.enabled = { isEnabled }
        lastEnabled = isEnabled
        listeners.forEach {
            it.onEnabledChanged(isEnabled)
        }
    }

    override fun evaluate() {
        val newEnabled = enabled()
        // Only the listeners are told; the predicate stays, so later changes are seen too.
        if (lastEnabled != newEnabled) {
            lastEnabled = newEnabled
            listeners.forEach { it.onEnabledChanged(newEnabled) }
        }
    }

    override fun execute(parameter: Any?) {
        evaluate()
        // Drops a call made while the action is still running, such as one from inside the action
        // itself.
        if (running.value) return
        if (enabled()) {
            running.value = true
            if (isCancelled) return
            action(parameter)
            running.value = false
        }
    }
}
