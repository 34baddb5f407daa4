/*
 * Command contract with one optional typed parameter, a running flag also offered as a CStateFlow,
 * and an enabled check.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import dev.icerock.moko.mvvm.flow.CStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface IMvvmCommandT<T> {
    val running: MutableStateFlow<Boolean>
    val runningNotification: CStateFlow<Boolean>
    fun execute(parameter : T? = null)

    fun enabled(): Boolean
}
