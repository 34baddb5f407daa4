/*
 * Gives Koin a definition function that returns a ZonePredictor, exposed to consumers only through
 * IZonePredictor.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.operations.heating.IZonePredictor
import com.mimerio.aristonnet.operations.heating.ZonePredictor


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the ZonePredictor to be used
 */
internal object ZonePredictorDefinition: Function2<Scope, ParametersHolder, IZonePredictor> {
    /**
     * Scope and parameters are unused, and each call constructs a new zone predictor.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IZonePredictor = ZonePredictor()
}
