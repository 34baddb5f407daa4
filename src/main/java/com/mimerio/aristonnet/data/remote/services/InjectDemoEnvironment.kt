/*
 * Supplies IDemoEnvironment through a Function0 that queries Koin on each call, passing along the
 * optional qualifier and parameters held as fields.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectDemoEnvironment(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<IDemoEnvironment> {

    override fun invoke(): IDemoEnvironment {
        // Scope choice: the component's scope if it implements KoinScopeComponent, else the root
        // scope. Either way, the same get call and arguments are used afterwards.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(IDemoEnvironment::class, qualifier, parameters)
    }
}
