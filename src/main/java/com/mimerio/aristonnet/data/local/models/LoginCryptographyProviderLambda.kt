/*
 * Wraps a Koin lookup of ICryptographyProvider as a function object, so each call of invoke
 * resolves it again, and whether the same instance comes back depends on how the provider is
 * declared in Koin.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.cryptography.ICryptographyProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves ICryptographyProvider from the component's own scope, or from the root scope otherwise.
class LoginCryptographyProviderLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> ICryptographyProvider {
    override fun invoke(): ICryptographyProvider {
        val scope = if(component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // A null qualifier or parameters lambda is passed straight to Koin, and a missing
        // definition makes the lookup throw.
        return scope.get<ICryptographyProvider>(qualifier, parameters)
    }
}
