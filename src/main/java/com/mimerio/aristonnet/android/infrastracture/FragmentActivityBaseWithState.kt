/*
 * Keeps a TState object across activity recreation. onCreate loads it from the saved bundle once
 * the base class is created, and onSaveInstanceState writes it into the outgoing bundle.
 * Subclasses read the current value through state.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.os.Bundle
import com.mimerio.aristonnet.android.helper.RestorableState
import kotlin.reflect.KClass

abstract class FragmentActivityBaseWithState<TState : Any>(stateClass: KClass<TState>) : FragmentActivityBase() {
    private val mState = RestorableState<TState>(stateClass)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mState.load(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mState.save(outState)
    }

    val state: TState
        get() = mState.value
}
