/*
 * Resolves IConnectivityChecker from Koin on each invoke, so the lookup happens at call time and
 * the instance can act as a () -> IConnectivityChecker provider.
 */
package com.mimerio.aristonnet.data.remote

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KtorApiInjectConnectivityChecker(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (()  -> ParametersHolder)?
) : Function0<IConnectivityChecker> {

    override fun invoke(): IConnectivityChecker {
        val scope = thisInject.let {
            // A KoinScopeComponent supplies its own scope; otherwise the root scope is used, with
            // the given qualifier and parameters.
            if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope
        }
        return scope.get(clazz = IConnectivityChecker::class, qualifier = qualifier, parameters)
    }
}
