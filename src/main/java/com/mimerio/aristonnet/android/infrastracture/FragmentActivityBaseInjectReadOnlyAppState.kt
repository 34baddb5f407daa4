/*
 * Provides an IReadOnlyAppState by resolving it from Koin on every invoke, with the stored
 * qualifier and parameters passed through unchanged.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectReadOnlyAppState(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<IReadOnlyAppState> {

    override operator fun invoke(): IReadOnlyAppState {
        // Falling back to the root scope lets components without a scope of their own still
        // resolve app-wide definitions.
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        return compScope.get(IReadOnlyAppState::class, qualifier, parameters)
    }
}
