/*
 * Acts as a zero-argument factory that fetches IAuthService from Koin each time it is invoked,
 * using the optional qualifier and parameter supplier.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthServiceInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IAuthService> {
    override fun invoke(): IAuthService {
        // A null qualifier selects the unqualified definition, and Koin throws if nothing matches.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(
            IAuthService::class,
            qualifier,
            parameters
        )
    }
}
