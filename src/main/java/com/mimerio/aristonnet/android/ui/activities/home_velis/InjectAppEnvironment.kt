/*
 * Resolves an IAppEnvironment from Koin each time it is invoked, passing along the given qualifier
 * and optional parameters factory; it serves as a provider function rather than holding an
 * instance.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectAppEnvironment(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IAppEnvironment {
    override fun invoke(): IAppEnvironment {
        // Prefers the component's own scope when it has one; otherwise falls back to the Koin root
        // scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(IAppEnvironment::class, qualifier, parameters)
    }
}
