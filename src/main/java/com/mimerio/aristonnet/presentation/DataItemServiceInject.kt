/*
 * Wraps the Koin lookup of IDataItemService as a function object, so the service is obtained only
 * when the function is invoked, not when it is built.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DataItemServiceInject : () -> Any? {

    private val component: KoinComponent
    private val qualifier: Qualifier?
    private val parameters: (() -> ParametersHolder)?

    constructor(
        component: KoinComponent,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?
    ) {
        this.component = component
        this.qualifier = qualifier
        this.parameters = parameters
    }

    /**
     * let returns the lookup result, so the return type of invoke narrows to IDataItemService
     * while still meeting the Any? signature.
     */
    override operator fun invoke() = let {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            // The root scope is used when the component has no scope of its own.
            component.getKoin().scopeRegistry.rootScope
        }
        scope.get<IDataItemService>(IDataItemService::class, qualifier, parameters)
    }

}
