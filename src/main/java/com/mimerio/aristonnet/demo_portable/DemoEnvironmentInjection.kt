/*
 * Supplies IDemoEnvironment on demand: each invocation asks Koin for it, using the qualifier and
 * parameters captured at construction.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves from the component's own scope, falling back to the root scope
public class DemoEnvironmentInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IDemoEnvironment {
    /**
     * A null qualifier selects the unqualified definition; nothing is cached, so instance sharing
     * depends on how the definition is declared.
     */
    override fun invoke(): IDemoEnvironment =
        (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get(
            IDemoEnvironment::class,
            qualifier,
            parameters
        )
}
