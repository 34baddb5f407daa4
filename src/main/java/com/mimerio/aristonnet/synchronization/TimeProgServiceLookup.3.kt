package com.mimerio.aristonnet.synchronization

import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves the service only when invoked, and repeats the lookup on every call.
 */
class TimeProgServiceLookup(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (ParametersDefinition)?) : () -> IWheTimeProgService {
    override fun invoke(): IWheTimeProgService {
        // A scope-aware component resolves from its own scope; any other component falls back to
        // the Koin root scope.
        val scope: Scope = when (component) {
            is KoinScopeComponent -> {
                component.scope
            }

            else -> {
                component.getKoin().scopeRegistry.rootScope
            }
        }
        return scope.get(this.qualifier, this.parameters)
    }
}
