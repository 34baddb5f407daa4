/*
 * Base view model that keeps the properties it owns and runs bulk dirty and error operations over
 * them. Every bulk operation skips plain ObservableProperty entries and acts only on
 * ObservablePropertyEx ones.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import dev.icerock.moko.mvvm.viewmodel.ViewModel
import org.koin.core.component.KoinComponent

open class VwModel : ViewModel(), KoinComponent {
    var validating: Boolean = false
    val observableProperties = mutableListOf<ObservableProperty<*>>()

    open fun doValidate() {
        // L'implementazione di default non e' altro che un event handler ereditabile dinamicamente nella catena dei ViewModels
    }

    /**
     * Properties whose error is true are forced dirty. Every other extended property gets a new
     * baseline and a cleared dirty flag.
     */
    fun markPropertiesHavingErrorAsDirty() {
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach {
            if (it.error.value) {
                it.setDirty()
            } else {
                it.resetDirty(false)
            }
        }
    }

    fun resetErrors(withoutPulse: Boolean) {
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach {
            it.resetError(withoutPulse)
        }
    }

    fun resetErrors() {
        resetErrors(false)
    }

    fun resetDirty() {
        resetDirty(false)
    }

    fun resetDirty(withoutPulse: Boolean) {
        observableProperties.filterIsInstance<ObservablePropertyEx<*>>().forEach {
            it.resetDirty(withoutPulse)
        }
    }

    /**
     * doValidate runs first. A property then counts as failing if its error flag is set or its
     * errorText is not blank.
     */
    fun anyError(): Boolean {
        doValidate()
        return observableProperties.filterIsInstance<ObservablePropertyEx<*>>().any {
            it.error.value ||
                it.errorText.value.isNotBlank()
        }
    }

    /**
     * Maps each failing property to its errorText, which can be blank when only the error flag is
     * set. Unlike anyError, this does not call doValidate.
     */
    fun errors(): Map<ObservablePropertyEx<*>, String> {
        return observableProperties.filterIsInstance<ObservablePropertyEx<*>>().filter {
            it.error.value ||
                it.errorText.value.isNotBlank()
        }.associate { it to it.errorText.value }
    }

    fun addObservableProp(prop: ObservableProperty<*>) {
        observableProperties.add(prop)
    }
}
