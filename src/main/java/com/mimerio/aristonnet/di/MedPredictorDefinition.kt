/*
 * Gives Koin a definition function that returns a MedPredictor, exposed to consumers only through
 * IMedPredictor.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.whe.IMedPredictor
import com.mimerio.aristonnet.operations.whe.MedPredictor


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the MedPredictor to be used
 */
internal object MedPredictorDefinition: Function2<Scope, ParametersHolder, IMedPredictor> {
    /**
     * Scope and parameters are not read, and each call constructs a new predictor.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IMedPredictor = MedPredictor()
}
