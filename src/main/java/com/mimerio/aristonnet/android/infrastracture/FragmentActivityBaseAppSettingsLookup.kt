/*
 * Resolves IAppSettings from Koin on every invoke, so the object can serve as a provider function.
 * A KoinScopeComponent searches its own scope, and any other component falls back to the root
 * scope. Nothing is cached between calls.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseAppSettingsLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IAppSettings {
    override operator fun invoke(): IAppSettings =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(IAppSettings::class, qualifier, parameters)
}
