/*
 * Gives Koin a definition function that returns a PredictionMaintenanceService typed as
 * IPredictionMaintenanceService, so consumers depend only on the interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.PredictionMaintenanceService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPredictionMaintenanceService


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the PredictionMaintenanceService to be used
 */
internal object PredictionMaintenanceServiceDefinition: Function2<Scope, ParametersHolder, IPredictionMaintenanceService> {
    /**
     * Scope and parameters are unused, and each call constructs a new service instance.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IPredictionMaintenanceService = PredictionMaintenanceService()
}
