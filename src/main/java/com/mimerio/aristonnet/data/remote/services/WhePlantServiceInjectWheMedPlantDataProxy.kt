/*
 * Defers resolving IWheMedPlantDataProxy from Koin until this function object is invoked, keeping
 * the lookup settings it was built with.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * A null qualifier selects the unnamed definition, and a null parameters lambda passes no
 * injection parameters.
 */
class WhePlantServiceInjectWheMedPlantDataProxy(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> IWheMedPlantDataProxy {
    /**
     * Each call repeats the lookup; whether the same instance comes back depends on how the
     * definition was declared in Koin.
     */
    override fun invoke(): IWheMedPlantDataProxy = (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(IWheMedPlantDataProxy::class, qualifier, parameters)
}
