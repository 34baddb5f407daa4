/*
 * Looks up IAppSettings from Koin each time this object is called as a function, so callers can
 * hold it as a plain () -> IAppSettings supplier.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Injector instance through koin to obtain the app settings*/
class AppSettingsInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> IAppSettings {
    override operator fun invoke(): IAppSettings {
        // A component that is also a KoinScopeComponent resolves from its own scope; a plain
        // KoinComponent uses the Koin root scope.
        val scope: Scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // The qualifier and parameter supplier are passed to Koin unchanged, and either may be
        // null.
        return scope.get<IAppSettings>(qualifier, function)
    }
}
