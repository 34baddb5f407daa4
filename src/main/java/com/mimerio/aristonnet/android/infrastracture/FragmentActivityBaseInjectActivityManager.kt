/*
 * Lazily resolves a MyActivityManager from Koin each time the object is invoked as a Function0,
 * using the stored qualifier and parameters for the lookup.
 */
package com.mimerio.aristonnet.android.infrastracture

import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectActivityManager(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<MyActivityManager> {

    override operator fun invoke(): MyActivityManager {
        // A KoinScopeComponent resolves from its own scope; any other component falls back to the
        // root scope.
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        return compScope.get(MyActivityManager::class, qualifier, parameters)
    }
}
