/*
 * Koin definition function that produces the IAsyncOperationQueue as a newly constructed
 * AsyncOperationQueue.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.AsyncOperationQueue
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AsyncOperationQueueDefinition : Function2<Scope, ParametersHolder, IAsyncOperationQueue> {
	/**
	 * Ignores both the scope and the parameters, because the queue is built without arguments.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): IAsyncOperationQueue =
		AsyncOperationQueue()
}
