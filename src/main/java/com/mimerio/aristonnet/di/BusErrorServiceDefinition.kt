/*
 * Koin definition function that registers a newly constructed BusErrorService as the
 * IBusErrorService implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.BusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BusErrorServiceDefinition : Function2<Scope, ParametersHolder, IBusErrorService> {
	/**
	 * Takes nothing from the scope or parameters, because BusErrorService is created without
	 * arguments.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): IBusErrorService {
        return BusErrorService()
    }
}
