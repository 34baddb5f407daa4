/*
 * Works as a zero-argument function that returns an IOptFrProxy from Koin when called, choosing
 * the component's scope when it has one and the root scope otherwise.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IOptFrProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * The class is internal, so only code in the same module can create it.
 */
internal class HomeWheViewModelSpecialInlinedInjectDefault2(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private  val function: ParametersDefinition?
)  : Function0<IOptFrProxy>  {
    override fun invoke(): IOptFrProxy  {
        // Plain KoinComponents have no scope of their own, so the lookup goes to the root scope
        // registry.
        val scope = if (component is KoinScopeComponent) {
            (component as KoinScopeComponent).scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // The lookup runs again on every invoke, and no result is cached here.
        return scope.get(IOptFrProxy::class, qualifier, function)
    }
}
