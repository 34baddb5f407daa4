/*
 * Fetches an IDataSynchronizationEngine from Koin on each invoke, choosing the component's own
 * scope when it is a KoinScopeComponent and the root scope otherwise.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectDataSynchronizationEngine(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<IDataSynchronizationEngine> {

    override operator fun invoke(): IDataSynchronizationEngine {
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        // Each call does a fresh lookup, so whether the same instance comes back depends on how
        // the definition is declared in Koin.
        return compScope.get(IDataSynchronizationEngine::class, qualifier, parameters)
    }
}
