package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.WheCalculatorFactory
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// FUNZIONE ANONIMA per ottenere la singola istanza del factory per i calculator
internal object WheCalculatorFactoryProvider : Function2<Scope, ParametersHolder, IWheCalculatorFactory> {

    /**
     * Both arguments are ignored, and each call returns a new factory rather than a shared one.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): IWheCalculatorFactory {
        return WheCalculatorFactory()
    }
}
