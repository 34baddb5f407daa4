/*
 * Extends an observable value with UI state (visibility, enabled, dirty, error, error text and
 * label), each held in its own ObservableProperty bound to the same view model. Writing value sets
 * isDirty by comparing the new value with a baseline, and a Main-thread collector moves that
 * baseline to each committed value. dependsOn subscribes to other properties, so that any change
 * in them recomputes error and errorAndDirty from errorText and isDirty.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ObservablePropertyEx<T>(
    initialValue: T,
    vwModel: VwModel? = null,
    name: String = "",
    action: () -> T = { initialValue }
) : ObservableProperty<T>(initialValue, vwModel, name, action) {
    var isVisible: ObservableProperty<Boolean> = ObservableProperty<Boolean>(true, vwModel)
    var isEnabled: ObservableProperty<Boolean> = ObservableProperty<Boolean>(true, vwModel)
    val isDirty: ObservableProperty<Boolean> = ObservableProperty<Boolean>(false, vwModel)
    val error: ObservableProperty<Boolean> = ObservableProperty<Boolean>(false, vwModel)
    val errorAndDirty: ObservableProperty<Boolean> = ObservableProperty<Boolean>(false, vwModel)
    val errorText: ObservableProperty<String> = ObservableProperty<String>("", vwModel)
    val label: ObservableProperty<String> = ObservableProperty<String>("", vwModel)

    // Baseline for the dirty check. It is moved by resetDirty and by the collector below.
    private var oldValue: T = initialValue

    init {
        // Every committed value becomes the new baseline; dirty stays as the setter set it
        CoroutineScope(Dispatchers.Main).launch {
            protectedMutableFlow.collectLatest {
                oldValue = it as T
            }
        }
    }

    override var value: T
        get() = protectedMutableFlow.value
        set(newValue) {
            // The comparison happens before the write. With a baseline of 5, writing 7 sets dirty
            // to true; once the collector has stored 7, writing 7 again sets it to false.
            isDirty.value = (newValue != oldValue)
            protectedMutableFlow.value = newValue as T
            _sharedFlow.tryEmit(newValue)
            notifyChanged()
        }

    fun setIsVisible(visible: Boolean) {
        this.isVisible.value = visible
    }

    fun setIsEnabled(enabled: Boolean) {
        this.isEnabled.value = enabled
    }

    fun setIsDirty(dirty: Boolean) {
        this.isDirty.value = dirty
    }

    fun setErrorText(text: String) {
        this.errorText.value = text
    }

    fun setError(hasError: Boolean) {
        this.error.value = hasError
    }

    fun setErrorAndDirty(hasErrorAndDirty: Boolean) {
        this.errorAndDirty.value = hasErrorAndDirty
    }

    // Starts the extended collectors first, then passes the same properties to the base dependsOn.
    // Returning this keeps the extended type for chaining, and compute does the same.
    override fun dependsOn(vararg variables: ObservableProperty<out Any?>): ObservablePropertyEx<T> {
        for (variable in variables) {
                // Each dependency gets its own Main-thread collector, and every emission reruns
                // updateState.
                CoroutineScope(Dispatchers.Main).launch {
                    variable.mutableFlow.collect {
                            this@ObservablePropertyEx.updateState()
                    }
                }
        }
        super.dependsOn(*variables)

        return this
    }

    override fun compute(): ObservablePropertyEx<T> {
        super.compute()
        return this
    }

    private fun updateState() {
        // An errorText of "  " counts as no error. Any non-blank text sets error, and
        // errorAndDirty also needs isDirty to be true.
        val newError = !errorText.value.isBlank()
        val dirtyValue = (this.isDirty.value)
        this.error.value = newError
        this.errorAndDirty.value = newError && dirtyValue
    }

    fun resetDirty(withoutPulse: Boolean) {
        // With the current value as the baseline, the next write is dirty only if it differs from
        // what is held now.
        oldValue = protectedMutableFlow.value
        this.isDirty.value = false
    }

    fun setDirty() {
        this.isDirty.value = true
    }

    // With withoutPulse true, the flags and the text are all cleared at once. Otherwise only
    // errorText is emptied, and error and errorAndDirty keep their values until updateState next
    // runs.
    fun resetError(withoutPulse: Boolean = false) {
        if (withoutPulse) {
            this.error.value = false
            this.errorAndDirty.value = false
            this.errorText.value = ""
        } else
            this.errorText.value = ""
    }

    override fun toString(): String {
        val errorText =
            if (this.error.value) "{ " + "Error: " + this.errorText.value + " }" else ""
        return if (errorText.isBlank()) super.toString() else (super.toString() + " " + errorText)
    }
}
