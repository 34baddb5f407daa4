/*
 * Koin definition that answers a GooglePlayServicesHelper request with a new instance from its
 * no-argument constructor, leaving the Scope and parameters unread.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AristonAppModuleDefinition24 : (Scope, ParametersHolder) -> GooglePlayServicesHelper {
    override fun invoke(p1: Scope, p2: ParametersHolder): GooglePlayServicesHelper =
        GooglePlayServicesHelper()
}
