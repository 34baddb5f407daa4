/*
 * Koin definition that produces a new ScreenClassNameAndroid on each call and ignores the scope
 * and parameters it receives.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.infrastracture.ScreenClassNameAndroid
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ScreenClassNameDefinition : Function2<Scope, ParametersHolder, ScreenClassNameAndroid> {
	override fun invoke(scope: Scope, parameters: ParametersHolder): ScreenClassNameAndroid = ScreenClassNameAndroid()

}
