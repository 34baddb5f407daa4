/*
 * Gives Koin a definition function that returns a BsbPredictor, exposed to consumers only through
 * IBsbPredictor.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.heating.BsbPredictor
import com.mimerio.aristonnet.operations.heating.IBsbPredictor


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the BsbPredictor to be used
 */
internal object BsbPredictorDefinition: Function2<Scope, ParametersHolder, IBsbPredictor> {
    /**
     * Neither scope nor parameters are read, and each call builds a new predictor.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IBsbPredictor = BsbPredictor()
}
