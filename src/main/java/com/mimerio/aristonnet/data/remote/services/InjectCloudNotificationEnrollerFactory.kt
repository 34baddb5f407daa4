/*
 * Defers lookup of an ICloudNotificationEnrollerFactory until invoke is called. Each call then
 * goes to Koin with the held qualifier and parameter definition.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.cloud_messages.ICloudNotificationEnrollerFactory

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectCloudNotificationEnrollerFactory(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ICloudNotificationEnrollerFactory>{
    override fun invoke(): ICloudNotificationEnrollerFactory {
        // Picks the scope in two steps. A scope component supplies its own scope; for any other
        // KoinComponent, the root scope of its Koin instance is used.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        // Nothing is cached here, so whether repeated calls share one factory depends on its Koin
        // definition.
        return scope.get(ICloudNotificationEnrollerFactory::class, qualifier, parameters)

    }
}
