/*
 * Gives Koin a second definition function for IBsbHolidayService that builds the same concrete
 * BsbHolidayService as BsbHolidayServiceDefinition.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.BsbHolidayService
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the BsbHolidayService to be used
 */
internal object BsbHolidayServiceDefinitionAlt: Function2<Scope, ParametersHolder, IBsbHolidayService> {
    /**
     * Scope and parameters are ignored, and each call yields a new BsbHolidayService instance.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IBsbHolidayService = BsbHolidayService()
}
