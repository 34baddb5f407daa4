/*
 * Turns a Koin component into a callable source of IPlantService, with the container lookup done
 * at invoke time. The when branch chooses between the component's own scope and the root scope of
 * the container it belongs to.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlantServiceInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IPlantService>
{

    override operator fun invoke (): IPlantService {
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IPlantService>(
                IPlantService::class,
                qualifier,
                parameters
            )

            else -> {
                // By default, getKoin() returns the globally started Koin context, and its root
                // scope holds definitions that are not tied to a narrower scope.
                component.getKoin().scopeRegistry.rootScope.get<IPlantService>(
                    IPlantService::class,
                    qualifier, parameters
                )
            }
        }
    }
}
