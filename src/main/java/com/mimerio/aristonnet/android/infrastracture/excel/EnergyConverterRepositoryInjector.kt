/*
 * Supplies an IEnergyConverterRepository on demand: calling the instance resolves it from Koin
 * through the component's scope, or through the root scope when the component has none.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class EnergyConverterRepositoryInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null
) : () -> IEnergyConverterRepository {
    /**
     * The qualifier and the parameters factory are handed unchanged to the scope lookup; when both
     * are null the lookup is plain and unqualified.
     */
    override fun invoke(): IEnergyConverterRepository {
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
