/*
 * Fetches the message queue from Koin each time it is invoked, choosing the component's own scope
 * if it has one and the root scope otherwise.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessageQueueInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IMessageQueue<*>> {
    override fun invoke(): IMessageQueue<*> {
        // The lookup uses the raw class, so the queue's type argument never affects which
        // definition is chosen.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            IMessageQueue::class,
            qualifier,
            parameters
        )
    }
}
