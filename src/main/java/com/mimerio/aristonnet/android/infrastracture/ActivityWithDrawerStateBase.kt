/*
 * Adds a typed state object to the drawer activity base. The object is read from the saved bundle
 * in onCreate and written back in onSaveInstanceState, so it is carried across activity
 * recreation. Subclasses pass the state's class to the constructor and read it through state.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.os.Bundle
import com.mimerio.aristonnet.android.helper.RestorableState
import kotlin.reflect.KClass

abstract class ActivityWithDrawerStateBase<TState : Any> : ActivityWithDrawerBase {

    constructor(stateClass: KClass<TState>) : super()
    {
        mState = RestorableState(stateClass)
    }

    private val mState: RestorableState<TState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading comes after super.onCreate, within the same onCreate call.
        mState.load(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mState.save(outState)
    }

    /**
     * Returns the value held by the RestorableState built in the constructor.
     */
    val state: TState
        get() {
            return mState.value
        }
}
