/*
 * Supplies IDataSynchronizationEngine lazily: each invocation asks Koin again, so the instance
 * returned follows the registered definition.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectDataSynchronizationEngine(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IDataSynchronizationEngine {
    /**
     * Chooses the component's own scope when it is scoped, otherwise the root scope of its Koin
     * instance, then resolves with the stored qualifier and parameter factory.
     */
    override fun invoke(): IDataSynchronizationEngine =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IDataSynchronizationEngine::class, qualifier, parameters)
}
