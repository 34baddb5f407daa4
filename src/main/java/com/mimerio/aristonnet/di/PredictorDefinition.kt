/*
 * Gives Koin a definition function that returns a Predictor, exposed only through IPredictor.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.whe.IPredictor
import com.mimerio.aristonnet.operations.whe.Predictor


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the Predictor to be used
 */
internal object PredictorDefinition: Function2<Scope, ParametersHolder, IPredictor> {
    /**
     * Scope and parameters are not read, and each call builds a new predictor.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IPredictor = Predictor()
}
