/*
 * Exposes a Koin lookup of IDataItemService as a no-argument function, resolving the service each
 * time it is called with the component, qualifier and parameter supplier held from construction.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DataItemServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IDataItemService> {
    // Resolves from the component's own scope if it has one, otherwise from the root scope.
    override fun invoke(): IDataItemService {
        val instance = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // A null qualifier means the unqualified definition is used, and because nothing is
        // cached, each call repeats the lookup.
        return instance.get(clazz = IDataItemService::class, qualifier = qualifier, parameters = parameters)
    }
}
