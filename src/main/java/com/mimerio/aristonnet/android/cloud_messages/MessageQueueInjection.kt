/*
 * Fetches an IMessageQueue of unknown element type from Koin on demand. Because it implements
 * Function0, it can stand wherever a no-argument factory is expected. A scope-aware component
 * resolves in its own scope, and any other component in the root scope.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessageQueueInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IMessageQueue<*>>
{

    /**
     * The lookup is keyed on the raw IMessageQueue class, so the type argument plays no part in
     * matching and callers receive a star-projected queue.
     */
    override operator fun invoke (): IMessageQueue<*> {
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IMessageQueue<*>>(
                IMessageQueue::class,
                qualifier,
                parameters
            )

            else -> {
                component.getKoin().scopeRegistry.rootScope.get<IMessageQueue<*>>(
                    IMessageQueue::class,
                    qualifier, parameters
                )
            }
        }
    }
}
