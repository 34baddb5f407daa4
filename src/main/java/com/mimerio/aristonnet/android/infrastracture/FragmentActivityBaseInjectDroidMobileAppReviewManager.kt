/*
 * Supplies an IDroidMobileAppReviewManager through Koin whenever invoked, letting callers hold a
 * Function0 instead of the instance itself.
 */
package com.mimerio.aristonnet.android.infrastracture

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectDroidMobileAppReviewManager(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<IDroidMobileAppReviewManager> {

    override operator fun invoke(): IDroidMobileAppReviewManager {
        // Scoped components resolve within their own scope; plain KoinComponents use the root
        // scope of their Koin instance.
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        return compScope.get(IDroidMobileAppReviewManager::class, qualifier, parameters)
    }
}
