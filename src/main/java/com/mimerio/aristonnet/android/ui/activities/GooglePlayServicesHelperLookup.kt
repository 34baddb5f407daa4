/*
 * Defers resolving a GooglePlayServicesHelper from Koin until invoked, so a caller can hold this
 * function and fetch the helper later.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GooglePlayServicesHelperLookup(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> GooglePlayServicesHelper {
    
    override fun invoke(): GooglePlayServicesHelper {
        // Uses the component's own scope when it is a KoinScopeComponent and otherwise Koin's root
        // scope, passing qualifier and parameters through unchanged.
        return (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope).get(GooglePlayServicesHelper::class, qualifier, parameters)
    }
}
