/*
 * Holds one value guarded by a locker object and reports changes through the changed callback. set
 * stores the value and raises changed only when this instance has a locker and the caller passes a
 * different one; otherwise it just logs. getValue and setValue bypass the locker and never raise
 * changed.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.EventArgs

class Observable<T>(initValue: T? = null, private var locker: Any? = null, equalityFunc: ((T, T) -> Boolean)? = null) {
	
	/**
	 * The default comparer always returns false, so every set that gets past the locker check
	 * raises changed.
	 */
	private var equalityFunc: ((T, T) -> Boolean)? = equalityFunc ?: { _, _ -> false }
	private var value: T? = initValue
	var changed: ((ChangedEventArgs) -> Unit)? = null
	
	fun set(value: T, locker: Any) {
		if (this.locker != null && this.locker != locker) {
			val current = this.value
			val isNotEqual = if (equalityFunc != null) {
				current == null || !equalityFunc!!(current, value)
				
			} else {
				false
			}
			
			val oldValue = this.value
			this.value = value
			
			if (isNotEqual) {
				changed?.let { it(ChangedEventArgs(oldValue, value, false)) }
			}
			
		} else {
			LoggerUtils.debug("Observable","Observable is locked")
		}
	}
	
	fun pulse(locker: Any? = null) {
		if (this.locker != null && this.locker != locker) {
			changed?.let { it(ChangedEventArgs(value, value, true)) }
			
		} else {
			LoggerUtils.debug("Observable","Observable is locked")
		}
	}
	
	fun getValue(): T? {
		return this.value
	}
	
	fun setValue(value: T?) {
		this.value = value
	}
	
	fun isLocked(): Boolean {
		return this.locker != null
	}
	
	inner class ChangedEventArgs(val oldValue: T?, val newValue: T?, val pulsed: Boolean): EventArgs<Any>()
}
