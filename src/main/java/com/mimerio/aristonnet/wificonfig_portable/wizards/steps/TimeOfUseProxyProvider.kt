/*
 * Supplier that gets ITimeOfUseProxy from Koin each time it is invoked, so callers hold a factory
 * rather than a resolved proxy.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TimeOfUseProxyProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ITimeOfUseProxy {
    override fun invoke(): ITimeOfUseProxy {
        // A scoped component resolves from its own scope and any other component from the root
        // scope. The same caller can therefore get different instances depending on its type.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<ITimeOfUseProxy>(qualifier = qualifier, parameters = parameters)
    }
}
