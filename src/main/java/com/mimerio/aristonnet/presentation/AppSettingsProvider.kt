/*
 * Lazily resolves IAppSettings through Koin on each call, so code can hold this function instead
 * of the settings object.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppSettingsProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?) : () -> IAppSettings {
    override fun invoke(): IAppSettings {
        // get the current scope from component, or if not available, then use root scope
        val scope = if (component is KoinScopeComponent) component.scope
            else component.getKoin().scopeRegistry.rootScope
        // The scope is found again on every call, so a scoped component gets the binding from its
        // current scope. A null qualifier or parameter supplier selects the default binding.
        return scope.get(clazz = IAppSettings::class, qualifier = qualifier, parameters = function)
    }
}
