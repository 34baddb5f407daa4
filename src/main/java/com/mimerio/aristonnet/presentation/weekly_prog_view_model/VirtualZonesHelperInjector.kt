/*
 * Looks up IVirtualZonesHelper from Koin each time this object is invoked, so it can stand in
 * wherever a () -> IVirtualZonesHelper is expected.
 */
package com.mimerio.aristonnet.presentation.weekly_prog_view_model

import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Injector instance through koin to obtain the virtual zones helper*/
class VirtualZonesHelperInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> IVirtualZonesHelper {
    override operator fun invoke(): IVirtualZonesHelper {
        // The component's own scope is used when it is a KoinScopeComponent; otherwise the lookup
        // goes to the Koin root scope.
        val scope: Scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // The nullable qualifier and parameter supplier are forwarded as given; the lookup repeats
        // on every call.
        return scope.get<IVirtualZonesHelper>(qualifier, function)
    }
}
