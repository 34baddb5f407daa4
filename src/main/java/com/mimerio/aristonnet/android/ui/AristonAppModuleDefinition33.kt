/*
 * Koin definition building a GooglePlayServicesHelper exactly as AristonAppModuleDefinition24
 * does, but declared internal so it is visible only within this module.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition33 : (Scope, ParametersHolder) -> GooglePlayServicesHelper {
    override fun invoke(p1: Scope, p2: ParametersHolder): GooglePlayServicesHelper = 
        GooglePlayServicesHelper()
}
