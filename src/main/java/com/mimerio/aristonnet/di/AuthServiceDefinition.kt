/*
 * Koin definition function that registers AuthService as the implementation of
 * IAuthTokenRenewalService.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.AuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthServiceDefinition : Function2<Scope, ParametersHolder, IAuthTokenRenewalService> {
	/**
	 * Builds a new AuthService with no arguments and ignores the scope and parameters passed in by
	 * Koin.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): IAuthTokenRenewalService {
        return AuthService()
    }
}
