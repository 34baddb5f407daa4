/*
 * Provides IDataItemService on demand by running a fresh Koin lookup each time the function is
 * invoked.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectDataItemService(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> IDataItemService {
    /**
     * A KoinScopeComponent resolves from its own scope, while a plain component resolves from its
     * Koin root scope; qualifier and parameters pass through unchanged.
     */
    override fun invoke(): IDataItemService =
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(IDataItemService::class, qualifier, parameters)
}
