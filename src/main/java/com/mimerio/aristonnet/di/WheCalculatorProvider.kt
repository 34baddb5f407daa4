/*
 * Koin provider function that builds the IWheCalculator dependency as a plain WheCalculator,
 * without demo or token-renewal wrappers.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.WheCalculator
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere la singola istanza del WheCalculator
internal object WheCalculatorProvider : Function2<Scope, ParametersHolder, IWheCalculator> {

    /**
     * Both the scope and the parameters are ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheCalculator {
        // Each call creates a new instance, so any reuse depends on how Koin registers this
        // provider.
        return WheCalculator()
    }
}
