/*
 * Supplies an IDataItemProxy on demand as a plain function value, so Koin resolves the proxy on
 * each call rather than when this object is built.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IDataItemProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the IDataItemProxy from the component's own scope, or from the root scope otherwise.
class SpecialInjectLambda(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): () -> IDataItemProxy {
    override fun invoke(): IDataItemProxy {
        val scope = if(thisInject is KoinScopeComponent) thisInject.scope
                    else thisInject.getKoin().scopeRegistry.rootScope
        // Uses the stored qualifier and parameters, and Koin's get throws if no matching
        // definition exists, so a missing binding only shows up when the lambda is invoked.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
