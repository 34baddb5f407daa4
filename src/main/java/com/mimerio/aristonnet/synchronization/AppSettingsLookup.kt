/*
 * Resolves IAppSettings from Koin on every call, using the component's scope when it is a
 * KoinScopeComponent and the root scope otherwise.
 */
package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppSettingsLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IAppSettings {
    override operator fun invoke(): IAppSettings =
        (component as? KoinScopeComponent)?.scope?.get(
            clazz = IAppSettings::class,
            qualifier = qualifier,
            parameters = parameters
        ) ?:
        component.getKoin().scopeRegistry.rootScope.get(
            clazz = IAppSettings::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
