/*
 * Module-internal provider that looks up IMobileAppProxy in Koin each time it is invoked, not once
 * at construction. The scope searched follows the component: its own scope if it implements
 * KoinScopeComponent, otherwise the Koin root scope.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Internal visibility makes this provider usable only within its own module.
 */
internal class MobileAppProxyInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IMobileAppProxy>
{

    override operator fun invoke (): IMobileAppProxy {
        // The qualifier and parameters are forwarded unchanged on both branches, so only the scope
        // differs between them.
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IMobileAppProxy>(
                IMobileAppProxy::class,
                qualifier,
                parameters
            )

            else -> {
                component.getKoin().scopeRegistry.rootScope.get<IMobileAppProxy>(
                    IMobileAppProxy::class,
                    qualifier, parameters
                )
            }
        }
    }
}
