/*
 * Gives Koin a definition function that returns a BsbHolidayService typed as IBsbHolidayService,
 * so consumers depend only on the interface.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.BsbHolidayService
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the BsbHolidayService to be used
 */
internal object BsbHolidayServiceDefinition: Function2<Scope, ParametersHolder, IBsbHolidayService> {
    /**
     * Nothing is taken from the scope or parameters, and every call returns a new instance.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IBsbHolidayService = BsbHolidayService()
}
