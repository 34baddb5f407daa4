/*
 * Gives deferred access to the IAppForegroundStateManager registered in Koin by implementing
 * Function0. Each invoke does a fresh lookup instead of keeping a reference. The qualifier picks
 * one of several definitions of the type, and null selects the unnamed definition.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppForegroundStateManagerInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IAppForegroundStateManager>
{

    override operator fun invoke (): IAppForegroundStateManager {
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IAppForegroundStateManager>(
                IAppForegroundStateManager::class,
                qualifier,
                parameters
            )

            else -> {
                // A plain component has no scope of its own, so resolution falls back to the
                // container's root scope.
                component.getKoin().scopeRegistry.rootScope.get<IAppForegroundStateManager>(
                    IAppForegroundStateManager::class,
                    qualifier, parameters
                )
            }
        }
    }
}
