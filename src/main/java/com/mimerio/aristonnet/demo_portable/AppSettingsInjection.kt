/*
 * Supplies IAppSettings on demand: each invocation asks Koin for it, using the qualifier and
 * parameters captured at construction.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves from the component's own scope, falling back to the root scope
public class AppSettingsInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IAppSettings {
    /**
     * Nothing is cached here, so whether repeated calls share one instance depends on the Koin
     * definition; Koin throws if none matches.
     */
    override fun invoke(): IAppSettings =
        (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get(
            IAppSettings::class,
            qualifier,
            parameters
        )
}
