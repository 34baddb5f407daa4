/*
 * Supplies the IBusErrorService from Koin lazily. The component, qualifier and parameter supplier
 * are stored until invoke runs the lookup.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The constructor values are fixed at creation, and the component's kind decides which scope each
 * invoke searches.
 */
class BusErrorServiceInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IBusErrorService>
{

    override operator fun invoke (): IBusErrorService {
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IBusErrorService>(
                IBusErrorService::class,
                qualifier,
                parameters
            )

            else -> {
                // The parameters lambda is passed through as a function and left for Koin to
                // invoke, so the ParametersHolder is only built during resolution.
                component.getKoin().scopeRegistry.rootScope.get<IBusErrorService>(
                    IBusErrorService::class,
                    qualifier, parameters
                )
            }
        }
    }
}
