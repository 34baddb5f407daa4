package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppSettingsInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> IAppSettings {
    override fun invoke(): IAppSettings {
        // Scoped components resolve from their own scope; all others use Koin's root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Looked up again on every invoke; Koin throws if nothing matches.
        return scope.get(IAppSettings::class, qualifier, function)
    }
}
