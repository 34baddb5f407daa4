/*
 * Wraps a Koin lookup of IDataSynchronizationEngine in a Function0. The engine is only requested
 * when invoke runs, with the qualifier and parameters supplied when this object was built.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectDataSynchronizationEngine(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IDataSynchronizationEngine> {

    override fun invoke(): IDataSynchronizationEngine {
        // Scoped components resolve from their own scope. Others use the root scope, so a
        // definition bound only to a child scope would not be reached from a plain KoinComponent.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IDataSynchronizationEngine::class, qualifier, parameters)
    }
}
