/*
 * Looks up IDataItemService from Koin on every call of this function object, so holders can use it
 * as a () -> IDataItemService supplier.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Injector instance through koin to obtain the data item service*/
class DataItemServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> IDataItemService {
    override operator fun invoke(): IDataItemService {
        // A KoinScopeComponent supplies its own scope; any other KoinComponent uses the Koin root
        // scope.
        val scope: Scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // The lookup runs again on each invoke, with the stored qualifier and parameter supplier,
        // either of which may be null.
        return scope.get<IDataItemService>(qualifier, function)
    }
}
