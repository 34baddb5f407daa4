/*
 * Provides the time program service by looking it up through Koin on each invoke, using the
 * component, qualifier and parameters given at construction.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Class used for providing an instance of the Time program service.
 */
class TimeProgServiceProvider(
    private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : () -> IWheTimeProgService {

    override fun invoke(): IWheTimeProgService {
        // Any KoinScopeComponent is resolved from its own scope, while a plain KoinComponent is
        // resolved from the root scope.
        val scope = if (component is KoinScopeComponent) {
            (component as KoinScopeComponent).scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(IWheTimeProgService::class, qualifier, parameters)
    }
}
