/*
 * Koin definition function that registers a newly constructed VmcService as the IVmcService
 * implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.VmcService
import com.mimerio.aristonnet.data.remote.services.interfaces.IVmcService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VmcServiceDefinition : Function2<Scope, ParametersHolder, IVmcService> {
	/**
	 * VmcService is built without arguments, so the scope and parameters are unused.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): IVmcService {
        return VmcService()
    }
}
