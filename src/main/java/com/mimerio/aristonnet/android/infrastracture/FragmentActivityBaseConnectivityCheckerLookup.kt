/*
 * Fetches IConnectivityChecker from Koin whenever it is invoked, which lets the object stand in as
 * a provider function. The component's own scope is used when it is a KoinScopeComponent, and
 * otherwise the root scope. Each call resolves again.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseConnectivityCheckerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IConnectivityChecker {
    override operator fun invoke(): IConnectivityChecker =
        ((component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope)
            .get(IConnectivityChecker::class, qualifier, parameters)
}
