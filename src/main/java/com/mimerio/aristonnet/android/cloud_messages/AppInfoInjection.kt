/*
 * Wraps a Koin lookup of IAppInfo in a callable object, so the dependency is fetched only when it
 * is invoked. invoke searches the component's scope when the component is a KoinScopeComponent and
 * the root scope otherwise, passing the same qualifier and parameter supplier either way.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppInfoInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IAppInfo>
{

    /**
     * Whether repeated calls return the same IAppInfo depends on how Koin defines it, as single or
     * factory, not on this class.
     */
    override operator fun invoke (): IAppInfo {
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IAppInfo>(
                IAppInfo::class,
                qualifier,
                parameters
            )

            else -> {
                component.getKoin().scopeRegistry.rootScope.get<IAppInfo>(
                    IAppInfo::class,
                    qualifier, parameters
                )
            }
        }
    }
}
