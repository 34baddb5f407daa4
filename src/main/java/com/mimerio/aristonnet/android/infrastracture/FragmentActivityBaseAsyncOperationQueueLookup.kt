/*
 * Looks up IAsyncOperationQueue from Koin each time it is invoked, so a caller can hold it as a
 * provider. A KoinScopeComponent is resolved against its own scope, and any other component
 * against the root scope. No instance is kept.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseAsyncOperationQueueLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IAsyncOperationQueue {
    override operator fun invoke(): IAsyncOperationQueue =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(IAsyncOperationQueue::class, qualifier, parameters)
}
