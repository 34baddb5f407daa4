/*
 * Looks up IWeeklyProgTextProvider, the source of weekly program texts, from Koin on each call, so
 * it can be held as a () -> IWeeklyProgTextProvider supplier.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.presentation.interfaces.IWeeklyProgTextProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Injector instance through koin to obtain interface to retrieve weekly program texts*/
class WeeklyProgTextProviderInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> IWeeklyProgTextProvider {
    override operator fun invoke(): IWeeklyProgTextProvider {
        // A KoinScopeComponent supplies its own scope, and any other KoinComponent falls back to
        // the Koin root scope.
        val scope: Scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // The stored qualifier and parameter supplier, each possibly null, go to Koin unchanged on
        // every invoke.
        return scope.get<IWeeklyProgTextProvider>(qualifier, function)
    }
}
