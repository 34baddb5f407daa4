/*
 * Resolves an IAsyncOperationQueue from Koin on every invocation, using the qualifier and
 * parameters captured at construction, so the lookup is deferred until the function is called.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.operations.IAsyncOperationQueue

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectAsyncOperationQueue(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IAsyncOperationQueue> {

    override fun invoke(): IAsyncOperationQueue {
        // A KoinScopeComponent resolves from its own scope. Any other component falls back to the
        // root scope of its Koin instance, so scoped-only definitions are found only for scope
        // components.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IAsyncOperationQueue::class, qualifier, parameters)
    }
}
