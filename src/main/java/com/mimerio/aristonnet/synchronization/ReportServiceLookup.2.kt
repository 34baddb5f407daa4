package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves IReportService on every call; Koin throws when no matching definition exists.
 */
internal class ReportServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IReportService {
    override fun invoke(): IReportService {
        // Own scope for a KoinScopeComponent, root scope otherwise.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(IReportService::class, qualifier, parameters)
    }
}
