// Another version's AuthServiceDefinition, which came as a piece of AuthServiceDefinition.kt: it
// hands AuthService out as IAuthService. This version registers IAuthService through
// IAuthServiceDefinition and keeps AuthServiceDefinition for IAuthTokenRenewalService, so the
// two objects of one name can't both compile. Kept out of the build (build-excludes.txt), as the
// README says.
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.AuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
The definition of the AuthService to be used
 */
internal object AuthServiceDefinition: Function2<Scope, ParametersHolder, IAuthService> {
    /**
     * Each call returns a new AuthService. The scope and parameters go unused, so no dependencies
     * are injected.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): IAuthService = AuthService()
}
