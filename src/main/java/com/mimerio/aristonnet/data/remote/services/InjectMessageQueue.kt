/*
 * Resolves a message queue from Koin lazily, on each invoke, with the constructor's qualifier and
 * parameters. The result is typed IMessageQueue<*> because the element type is not fixed here.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectMessageQueue(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IMessageQueue<*>>{
    override fun invoke(): IMessageQueue<*> {
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // The lookup key is the class IMessageQueue::class, and its type argument takes no part in
        // matching. Callers must not assume a particular element type.
        return scope.get(IMessageQueue::class, qualifier, parameters)
    }
}
