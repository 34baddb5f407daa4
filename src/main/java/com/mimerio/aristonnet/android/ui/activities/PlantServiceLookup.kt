/*
 * Supplies IPlantService through Koin only when invoked, so holders of this function pay for
 * resolution at first use. The scope comes from the component when it has one, otherwise from the
 * root of its Koin instance.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class PlantServiceLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IPlantService> {
    override fun invoke(): IPlantService {
        // Scoped components get their own scope first, so scope-bound definitions can be found
        // there.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // The qualifier and parameters pass straight to Koin. A missing IPlantService definition
        // makes this call throw.
        return scope.get(IPlantService::class, this.qualifier, this.parameters)
    }
}
