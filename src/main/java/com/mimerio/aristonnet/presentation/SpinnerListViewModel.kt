/*
 * Holds observable state for a spinner list: a boolean switch that starts false and an
 * Int-to-String map that starts empty.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx

class SpinnerListViewModel : VwModelBase() {
    val stateSwitch = ObservablePropertyEx(false)
    val mapValues = ObservableProperty<Map<Int, String>>(mutableMapOf())
}
