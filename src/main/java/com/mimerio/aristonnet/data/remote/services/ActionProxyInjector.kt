/*
 * Resolves an IActionProxy from Koin on demand, so it can be passed wherever a () -> IActionProxy
 * factory is expected.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IActionProxy

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ActionProxyInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IActionProxy> {
    override fun invoke(): IActionProxy {
        // A scoped component looks up in its own scope and any other component in the root scope;
        // each call repeats the lookup.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            IActionProxy::class,
            qualifier,
            parameters
        )
    }
}
