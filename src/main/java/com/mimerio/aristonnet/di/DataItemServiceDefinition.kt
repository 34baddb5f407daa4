/*
 * Koin definition function that registers a newly constructed DataItemService as the
 * IDataItemService implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.DataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DataItemServiceDefinition : Function2<Scope, ParametersHolder, IDataItemService> {
	/**
	 * Uses neither the scope nor the parameters, because DataItemService is built without
	 * arguments.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): IDataItemService {
        return DataItemService()
    }
}
