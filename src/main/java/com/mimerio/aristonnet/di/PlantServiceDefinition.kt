/*
 * Koin definition that builds a new PlantService, passes it to a BsbPlantServiceDecorator and
 * returns that outer object as IPlantService; the scope and parameters are ignored.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.BsbPlantServiceDecorator
import com.mimerio.aristonnet.data.remote.services.PlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PlantServiceDefinition: Function2<Scope, ParametersHolder, IPlantService> = {

        _, _ -> BsbPlantServiceDecorator(PlantService())
}
