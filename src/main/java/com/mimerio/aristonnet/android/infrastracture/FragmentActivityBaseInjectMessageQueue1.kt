/*
 * Resolves a message queue from Koin on each invoke, looking in the component's scope if it has
 * one and otherwise in the root scope.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectMessageQueue1(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<IMessageQueue<*>> {

    override operator fun invoke(): IMessageQueue<*> {
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        // The key is the raw IMessageQueue class, so the element type plays no part; only the
        // qualifier can select between differently typed queues.
        return compScope.get(IMessageQueue::class, qualifier, parameters)
    }
}
