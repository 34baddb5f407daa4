/*
 * Koin definition for IMobileStartReviewManager, backed by DroidMobileAppReviewManager, the same
 * class that AppReviewManagerDefinition builds for its own interface.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.core_portable.infrastracture.DroidMobileAppReviewManager
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileStartReviewManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MobileStartReviewManagerDefinition :
	Function2<Scope, ParametersHolder, IMobileStartReviewManager> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder,
	): IMobileStartReviewManager = DroidMobileAppReviewManager()
}
