/*
 * Resolves an IAppEnvironment from Koin each time it is called, acting as a zero-argument function
 * so the lookup can be put off until needed. The component decides where to search: its own scope
 * if it has one, otherwise the root scope of its Koin container.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppEnvironmentInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IAppEnvironment>
{

    override operator fun invoke (): IAppEnvironment {
        // If no definition matches the type and qualifier, Koin throws rather than returning null,
        // and the exception reaches the caller of invoke.
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IAppEnvironment>(
                IAppEnvironment::class,
                qualifier,
                parameters
            )

            else -> {
                component.getKoin().scopeRegistry.rootScope.get<IAppEnvironment>(
                    IAppEnvironment::class,
                    qualifier, parameters
                )
            }
        }
    }
}
