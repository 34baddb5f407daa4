package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.MeteoService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMeteoService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that returns a new MeteoService on each call, leaving the scope and parameters
 * unused.
 */
internal object MeteoServiceDefinition : Function2<Scope, ParametersHolder, IMeteoService> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IMeteoService {
        return MeteoService()
    }
}
