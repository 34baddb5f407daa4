/*
 * Lets callers obtain ISqlLiteHelper from Koin on demand. Each invoke resolves it again using the
 * optional qualifier and parameters captured by the constructor.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.bridge.ISqlLiteHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectSqlLiteHelper(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ISqlLiteHelper> {

    override fun invoke(): ISqlLiteHelper {
        // Uses the component's scope when available, otherwise the root scope. A helper registered
        // only in another scope cannot be found from a non-scoped component.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get(ISqlLiteHelper::class, qualifier, parameters)
    }
}
