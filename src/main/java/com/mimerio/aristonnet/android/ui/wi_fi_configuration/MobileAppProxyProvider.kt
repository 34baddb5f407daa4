/*
 * Supplies an IMobileAppProxy on demand from Koin, visible only within this module; every invoke
 * repeats the lookup.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class MobileAppProxyProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IMobileAppProxy> {
    override fun invoke(): IMobileAppProxy {
        val scopedComp = component as? KoinScopeComponent
        // Uses the component's scope when it has one, otherwise the Koin root scope.
        val scope = scopedComp?.scope ?: component.getKoin().scopeRegistry.rootScope
        // Koin builds the parameters, if given, from the lambda during the lookup.
        return scope.get<IMobileAppProxy>(qualifier, parameters)
    }
}
