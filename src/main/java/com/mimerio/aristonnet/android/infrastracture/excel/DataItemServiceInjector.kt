/*
 * Supplies an IDataItemService on demand: each call of the instance looks it up in Koin, in the
 * component's own scope when it has one and otherwise in the root scope.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The lookup runs on each invoke rather than at construction, so the qualifier and parameters only
 * take effect then.
 */
private class DataItemServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IDataItemService {
    override fun invoke(): IDataItemService {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
