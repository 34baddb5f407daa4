/*
 * Wraps a Koin lookup of IAppEnvironment in a function object, so it fits wherever a () ->
 * IAppEnvironment is expected.
 */
package com.mimerio.aristonnet.android.ui.activities

internal class HomePacmanActivityInjectAppEnvironment(
    private val component: org.koin.core.component.KoinComponent,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: (() -> org.koin.core.parameter.ParametersHolder)?
) : () -> com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment {
    /**
     * Uses the component's own scope when it is a KoinScopeComponent, otherwise the root scope;
     * the qualifier and parameters go through unchanged.
     */
    override fun invoke(): com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment =
        if (component is org.koin.core.component.KoinScopeComponent) component.scope.get(
            clazz = com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment::class,
            qualifier = qualifier,
            parameters = parameters
        )
        else component.getKoin().scopeRegistry.rootScope.get(
            clazz = com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment::class,
            qualifier = qualifier,
            parameters = parameters
        )
}
