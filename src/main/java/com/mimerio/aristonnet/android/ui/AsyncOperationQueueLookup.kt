/*
 * Defers the lookup of the IAsyncOperationQueue until it is invoked, then passes the stored
 * qualifier and parameter supplier through to Koin.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AsyncOperationQueueLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val function: Function0<ParametersHolder>?,
) : Function0<IAsyncOperationQueue> {
	override fun invoke(): IAsyncOperationQueue {
		// A KoinScopeComponent answers from its own scope, so definitions scoped to it are found;
		// any other component uses the root scope.
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		return scope.get(IAsyncOperationQueue::class, qualifier, function)
	}
}
