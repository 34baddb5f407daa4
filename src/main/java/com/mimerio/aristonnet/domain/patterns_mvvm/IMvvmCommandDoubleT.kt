/*
 * Command contract taking two optional typed parameters and exposing whether it is running.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import kotlinx.coroutines.flow.MutableStateFlow

interface IMvvmCommandDoubleT<T1, T2> {
    val running: MutableStateFlow<Boolean>
    fun execute(parameter1: T1? = null, parameter2: T2? = null)
}
