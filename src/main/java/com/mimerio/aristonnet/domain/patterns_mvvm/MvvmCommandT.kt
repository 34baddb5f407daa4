/*
 * Wraps an action as a command that runs only when both enablement predicates return true, and
 * exposes a running flag as a state flow.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import dev.icerock.moko.mvvm.flow.CStateFlow
import dev.icerock.moko.mvvm.flow.cStateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MvvmCommandT<T : Any>(
	private val enabled: (() -> Boolean) = { true },
	private val action: ((T?) -> Unit),
	private val dependsOn: (() -> List<Any?>) = { arrayListOf() },
	private val alwaysEnabled: (() -> Boolean) = { true },
) : IMvvmCommandT<T> {

	private val _running = MutableStateFlow(false)
	override val running: MutableStateFlow<Boolean>
		get() = _running

	override val runningNotification: CStateFlow<Boolean>
		get() = running.asStateFlow().cStateFlow()

	override fun enabled(): Boolean {
		return enabled.invoke()
	}

	override fun execute(parameter: T?) {
		// A call made while the action is still running returns without effect.
		if (_running.value) {
			return
		}

		if (alwaysEnabled() && enabled()) {
			_running.value = true
			try {
				action(parameter)
			} finally {
				_running.value = false
			}

		} else {
			_running.value = false
		}
	}
}
