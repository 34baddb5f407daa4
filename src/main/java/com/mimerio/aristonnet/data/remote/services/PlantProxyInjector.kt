/*
 * Resolves IPlantProxy through Koin whenever invoked, so a caller holds a factory instead of an
 * instance.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlantProxyInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IPlantProxy> {
    override fun invoke(): IPlantProxy {
        // A KoinScopeComponent uses its own scope and anything else uses the root scope; if no
        // definition matches, Koin throws.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            IPlantProxy::class,
            qualifier,
            parameters
        )
    }
}
