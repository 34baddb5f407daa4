/*
 * Process-wide singleton registry of properties. getObservableProperties returns the live list
 * itself, so callers' edits change the registry.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

object ObservablePropertyManager {
    private val observableProperties = mutableListOf<ObservableProperty<*>>()

    fun addObservableProperty(property: ObservableProperty<*>) {
        observableProperties.add(property)
    }

    fun getObservableProperties(): MutableList<ObservableProperty<*>> {
        return observableProperties
    }
}
