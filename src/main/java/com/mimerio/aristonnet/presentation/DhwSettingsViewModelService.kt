/*
 * Looks up an IDataItemService through Koin on each invocation, using the component's own scope if
 * it is a KoinScopeComponent and the root scope otherwise.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DhwSettingsViewModelService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IDataItemService {
    override fun invoke(): IDataItemService {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Nothing is cached here, so each call repeats the lookup, and the parameters lambda is
        // passed on without being evaluated.
        return scope.get(clazz = IDataItemService::class, qualifier = qualifier, parameters = parameters)
    }
}
