/*
 * Supplies IDemoTextProvider on demand: each invocation asks Koin for it, using the qualifier and
 * parameters captured at construction.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoTextProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves from the component's own scope, falling back to the root scope
public class DemoTextProviderInjection(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> IDemoTextProvider {
    /**
     * The scope is chosen anew on every call; the result is not cached here, and Koin throws when
     * no matching definition is registered.
     */
    override fun invoke(): IDemoTextProvider =
        (if (component is KoinScopeComponent) component.scope
        else component.getKoin().scopeRegistry.rootScope).get(
            IDemoTextProvider::class,
            qualifier,
            parameters
        )
}
