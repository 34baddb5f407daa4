package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Deferred Koin lookup of GooglePlayServicesHelper. The result is typed Any?, so callers must cast
 * it.
 */
class GooglePlayServicesHelperProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Use the component's own scope when it has one, otherwise the root scope
        val scope = if (component is KoinScopeComponent)
            component.scope
        else component.getKoin().scopeRegistry.rootScope
        // Each call looks the type up again, and Koin throws if no matching definition exists.
        return scope.get(GooglePlayServicesHelper::class, qualifier, parameters)
    }
}
