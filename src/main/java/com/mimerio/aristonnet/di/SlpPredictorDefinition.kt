/*
 * Gives Koin a definition function that returns an SlpPredictor, exposed to consumers only through
 * ISlpPredictor.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.whe.ISlpPredictor
import com.mimerio.aristonnet.operations.whe.SlpPredictor


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the SlpPredictor to be used
 */
internal object SlpPredictorDefinition: Function2<Scope, ParametersHolder, ISlpPredictor> {
    /**
     * Scope and parameters are not read, and each call builds a new predictor.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ISlpPredictor = SlpPredictor()
}
