/*
 * Koin definition function that registers a newly constructed LoginWorkflowService as the
 * ILoginWorkflowService implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.LoginWorkflowService
import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginWorkflowServiceDefinition : Function2<Scope, ParametersHolder, ILoginWorkflowService> {
	/**
	 * Resolves no other definition, since LoginWorkflowService is built without arguments.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): ILoginWorkflowService {
		return LoginWorkflowService()
	}
}
