/*
 * Supplies a GooglePlayServicesHelper through Koin each time it is invoked, using the qualifier
 * and parameters fixed at construction.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class GooglePlayServicesHelperProvider(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> GooglePlayServicesHelper {
    /**
     * Each call repeats the scope lookup and resolution, so whether the same instance comes back
     * depends on how the helper is defined in Koin.
     */
    override operator fun invoke(): GooglePlayServicesHelper
    {
        // Resolve from the component's own scope when it has one, otherwise from the root scope
        val scope = if(this.component is KoinScopeComponent) (this.component as KoinScopeComponent).scope else this.component.getKoin().scopeRegistry.rootScope
        // A null qualifier selects the unqualified definition.
        return scope.get(GooglePlayServicesHelper::class, this.qualifier, this.parameters)
    }
}
