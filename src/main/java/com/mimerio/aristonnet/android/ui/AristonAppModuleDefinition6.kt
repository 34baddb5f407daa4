/*
 * Koin definition providing DroidMobileAppReviewManager by direct construction with no arguments;
 * it binds the concrete class rather than an interface and ignores both parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.core_portable.infrastracture.DroidMobileAppReviewManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition6: (Scope, ParametersHolder) -> DroidMobileAppReviewManager {
    override fun invoke(p1: Scope, p2: ParametersHolder): DroidMobileAppReviewManager = DroidMobileAppReviewManager()
}
