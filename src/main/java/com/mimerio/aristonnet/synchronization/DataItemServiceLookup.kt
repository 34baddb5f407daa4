/*
 * Resolves an IDataItemService from Koin whenever invoked, with no caching here, so each call
 * returns whatever the Koin definition yields.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DataItemServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IDataItemService {
    /**
     * Only a failed cast to KoinScopeComponent sends the lookup to the root scope; the parameters
     * lambda is handed to Koin uncalled.
     */
    override operator fun invoke(): IDataItemService =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = IDataItemService::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = IDataItemService::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
