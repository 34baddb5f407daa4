/*
 * Wraps a value in a state flow plus a replaying shared flow so views can observe it, and can
 * recompute it from other properties. Call dependsOn first to record their state flows, then
 * compute to start one Main-dispatcher coroutine per recorded flow. Each of those coroutines
 * reassigns value from operation on every emission. Property delegation reads and writes a
 * separate field, mInitialValue, and notifies listeners only through that path.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import dev.icerock.moko.mvvm.flow.CFlow
import dev.icerock.moko.mvvm.flow.CStateFlow
import dev.icerock.moko.mvvm.flow.cFlow
import dev.icerock.moko.mvvm.flow.cStateFlow
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

open class ObservableProperty<T : Any?>(
	initialValue: T,
	vwModel: VwModel? = null,
	val name: String = "",
	var operation: () -> T = { initialValue }
) {
	companion object {
		/**
		 * This is shared by all instances and remembers the view model passed to the most recently
		 * constructed property.
		 */
		var oldVwModel: VwModel? = null
	}

	init {
		// Constructing a property for a different view model empties the manager's registry first,
		// so the registry keeps only properties of the latest view model.
		if (ObservablePropertyManager.getObservableProperties().isNotEmpty() && vwModel != oldVwModel) {
			ObservablePropertyManager.getObservableProperties().clear()
		}

		oldVwModel = vwModel
		if (vwModel != null && vwModel == vwModel) {
			ObservablePropertyManager.addObservableProperty(this)
		}
	}

	private var onChangedCallback: (() -> Unit)? = null
	protected val _sharedFlow = MutableSharedFlow<T>(replay = 50)
	private val dependencies = mutableListOf<MutableStateFlow<*>>()
	private val listeners = mutableListOf<(String, T) -> Unit>()
	protected val protectedMutableFlow = MutableStateFlow<T>(initialValue)
	val mutableFlow: CStateFlow<T>
		get() = protectedMutableFlow.asStateFlow().cStateFlow()
	val sharedFlow: CFlow<T>
		get() = _sharedFlow.asSharedFlow().cFlow()

	open var value: T
		get() = mutableFlow.value
		set(value) {
			protectedMutableFlow.value = value
			_sharedFlow.tryEmit(value)
			notifyChanged()
		}


	fun pulse(value: T) {
		this.value = value
	}

	var mInitialValue: T = initialValue

	fun addListener(listener: (String, T) -> Unit) {
		listeners.add(listener)
	}

	protected fun notifyChanged() {
		onChangedCallback?.invoke()
	}

	open fun dependsOn(vararg variables: ObservableProperty<*>): ObservableProperty<T> {
		for (el in variables) {
			dependencies.add(el.protectedMutableFlow)
		}

		return this
	}

	open fun compute(): ObservableProperty<T> {
		for (el in dependencies) {
			CoroutineScope(Dispatchers.Main).launch {
				el.collect {
					// A StateFlow delivers its current value on collect, so this runs once per
					// dependency immediately and again on each later change.
					this@ObservableProperty.value = operation()
				}
			}
		}

		return this
	}

	operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T){
		// Listeners fire only when the new value differs, so setting 3 over 3 notifies nobody.
		if (mInitialValue != newValue){
			mInitialValue = newValue
			listeners.forEach { listener ->
				listener(property.name, newValue)
			}
		}
	}

	operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
		return mInitialValue
	}

	fun setOnChangedCallback(callback: () -> Unit) {
		this.onChangedCallback = callback
	}
}
