/*
 * Builds the object Koin hands out for IDroidMobileAppReviewManager, in the shape of a Koin
 * definition that takes a scope and parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.core_portable.infrastracture.DroidMobileAppReviewManager
import com.mimerio.aristonnet.android.infrastracture.IDroidMobileAppReviewManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppReviewManagerDefinition : Function2<Scope, ParametersHolder, IDroidMobileAppReviewManager> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): IDroidMobileAppReviewManager {
		// Scope and parameters are ignored, and each call returns a fresh instance.
		return DroidMobileAppReviewManager()
	}
}
