/*
 * Gives Koin a definition function that returns a PlannedMaintenanceService typed as
 * IPlannedMaintenanceService, so consumers are bound only to the interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.PlannedMaintenanceService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlannedMaintenanceService


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the PlannedMaintenanceService to be used
 */
internal object PlannedMaintenanceServiceDefinition: Function2<Scope, ParametersHolder, IPlannedMaintenanceService> {
    /**
     * No dependencies are resolved from the scope, and every call returns a new service instance.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IPlannedMaintenanceService = PlannedMaintenanceService()
}
