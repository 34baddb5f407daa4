/*
 * Returns IPlantProxy from Koin each time it is invoked, acting as a deferred accessor for the
 * proxy.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectPlantProxy(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IPlantProxy {
    /**
     * Picks the component's scope if it is a KoinScopeComponent, else the root scope, and resolves
     * with the stored qualifier and parameter factory.
     */
    override fun invoke(): IPlantProxy =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IPlantProxy::class, qualifier, parameters)
}
