/*
 * Resolves an IMessageQueue<*> from Koin when invoked, with the same lookup as
 * FragmentActivityBaseInjectMessageQueue1; the qualifier passed in decides which queue is
 * returned.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectMessageQueue2(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<IMessageQueue<*>> {

    override operator fun invoke(): IMessageQueue<*> {
        // Scope choice: the component's own scope for a KoinScopeComponent, the root scope for
        // anything else.
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        return compScope.get(IMessageQueue::class, qualifier, parameters)
    }
}
