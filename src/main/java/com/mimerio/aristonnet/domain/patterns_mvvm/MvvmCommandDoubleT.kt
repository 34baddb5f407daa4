/*
 * Runs a two-parameter action only when both alwaysEnabled and enabled return true, and skips
 * calls while already running; running is reset to false on both paths.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import kotlinx.coroutines.flow.MutableStateFlow

class MvvmCommandDoubleT<T1, T2>(
    private val enabled: () -> Boolean = { true },
    private val action: (T1?, T2?) -> Unit,
    private val dependsOn: () -> List<T1> = { mutableListOf() },
    private val alwaysEnabled: () -> Boolean = { true }
) : IMvvmCommandDoubleT<T1, T2> {

    override val running: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun execute(parameter1: T1?, parameter2: T2?) {
        // A call from inside the action sees running as true and returns.
        if (running.value) return
        running.value = true
        if (alwaysEnabled() && enabled()) {
            action(parameter1, parameter2)
            running.value = false
            return
        }
        running.value = false
    }
}
