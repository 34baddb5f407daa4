/*
 * Gives Koin a definition function that returns an SePredictor, exposed to consumers only through
 * ISePredictor.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.whe.ISePredictor
import com.mimerio.aristonnet.operations.whe.SePredictor


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the SePredictor to be used
 */
internal object SePredictorDefinition: Function2<Scope, ParametersHolder, ISePredictor> {
    /**
     * Scope and parameters are ignored, and each call constructs a new predictor.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): ISePredictor = SePredictor()
}
