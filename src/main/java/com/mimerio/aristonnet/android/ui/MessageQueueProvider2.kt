/*
 * Looks up an IMessageQueue lazily for a component, passing through an optional qualifier and an
 * optional supplier of parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class MessageQueueProvider2(private val component: KoinComponent, private val qualifier: Qualifier? , private val parameters : (() -> ParametersHolder)?) : () -> IMessageQueue<*> {
    override fun invoke(): IMessageQueue<*> {
        // Scoped components resolve from their own scope, others from the root scope
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // The lookup runs again on every invoke with no cached result; a null qualifier picks the
        // unqualified IMessageQueue, and Koin throws when nothing matches.
        return scope.get<IMessageQueue<*>>(qualifier, parameters )
    }
}
