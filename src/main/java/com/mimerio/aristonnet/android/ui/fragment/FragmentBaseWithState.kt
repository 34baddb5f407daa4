/*
 * Gives a fragment one state object of type TState that survives recreation: it is loaded from the
 * saved Bundle in onCreate and written back in onSaveInstanceState, each after the base class
 * call.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import com.mimerio.aristonnet.android.helper.RestorableState
import kotlin.reflect.KClass

abstract class FragmentBaseWithState<TState : Any>(stateClass: KClass<TState>) : FragmentBase() {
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

    /**
     * Returns the same value as state; JvmName keeps it from clashing on the JVM with the
     * property's generated getState getter.
     */
    @JvmName("requireState")
    fun getState(): TState = mState.value
}
