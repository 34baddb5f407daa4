/*
 * Resolves IDataItemService through Koin each time it is called, which delays the lookup until the
 * service is actually needed.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DataItemServiceProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?) : () -> IDataItemService {
    override fun invoke(): IDataItemService {
        // get the current scope from component, or if not available, then use root scope
        val scope = if (component is KoinScopeComponent) component.scope
            else component.getKoin().scopeRegistry.rootScope
        // The lookup runs on every call in the scope chosen above. Any qualifier or parameter
        // supplier given at construction is passed through unchanged.
        return scope.get(clazz = IDataItemService::class, qualifier = qualifier, parameters = function)
    }
}
