/*
 * Works as a function returning the report service, looked up through Koin on every invoke rather
 * than held as a field.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Class used for providing an instance of the Report service.
 */
class ReportServiceProvider(
    private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : () -> IWheReportService {

    override fun invoke(): IWheReportService {
        // The scope is chosen on every call: a KoinScopeComponent uses its own scope, and any
        // plain KoinComponent uses the root scope.
        val scope = if (component is KoinScopeComponent) {
            (component as KoinScopeComponent).scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The optional qualifier picks among several definitions; parameters, when given, feed the
        // definition's constructor.
        return scope.get(IWheReportService::class, qualifier, parameters)
    }
}
