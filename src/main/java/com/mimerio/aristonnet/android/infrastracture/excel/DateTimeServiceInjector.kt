/*
 * Supplies a DateTimeExtensions.IDateTimeService on demand by looking it up in Koin each time the
 * instance is called as a function.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class DateTimeServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> DateTimeExtensions.IDateTimeService {
    override fun invoke(): DateTimeExtensions.IDateTimeService {
        // The scope check comes first so that a component bound to a scope gets that scope's
        // definitions; any other component falls back to the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
