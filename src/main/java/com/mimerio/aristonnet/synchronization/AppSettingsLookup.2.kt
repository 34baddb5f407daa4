package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves IAppSettings from Koin on each call; nothing is cached in this class.
 */
internal class AppSettingsLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IAppSettings {
    override fun invoke(): IAppSettings {
        // Scoped components use their own scope, others the root scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(IAppSettings::class, qualifier, parameters)
    }
}
