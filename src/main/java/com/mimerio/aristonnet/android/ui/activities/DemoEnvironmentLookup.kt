/*
 * Wraps resolution of IDemoEnvironment as a () -> IDemoEnvironment backed by Koin. The stored
 * component, qualifier and parameter factory are read only when invoke runs, and only then is a
 * scope chosen and the type fetched.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class DemoEnvironmentLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IDemoEnvironment> {
    override fun invoke(): IDemoEnvironment {
        // Components without their own scope fall back to the global root scope of their Koin
        // instance.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // If no IDemoEnvironment matches this qualifier in the chosen scope, Koin raises an error
        // instead of returning null.
        return scope.get(IDemoEnvironment::class, this.qualifier, this.parameters)
    }
}
