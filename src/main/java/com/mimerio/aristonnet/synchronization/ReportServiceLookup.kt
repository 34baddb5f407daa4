/*
 * Function object returning an IReportService looked up in Koin, scope first for
 * KoinScopeComponents, root scope for every other component.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ReportServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IReportService {
    /**
     * The elvis is not a fallback for missing scoped definitions: the scoped get returns a
     * non-null value, so only the cast can yield null.
     */
    override operator fun invoke(): IReportService =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = IReportService::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = IReportService::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
