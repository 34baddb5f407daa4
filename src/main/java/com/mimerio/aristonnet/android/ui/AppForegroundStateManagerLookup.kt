/*
 * Resolves an IAppForegroundStateManager from Koin on demand, passing on the optional qualifier
 * and parameter supplier; because it is a Function0, it can be handed to lazy() so the lookup
 * waits until first use.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AppForegroundStateManagerLookup(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val function: Function0<ParametersHolder>?,
) : Function0<IAppForegroundStateManager> {
	override fun invoke(): IAppForegroundStateManager {
		// Components that implement KoinScopeComponent resolve from their own scope, and all
		// others fall back to the Koin root scope.
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		return scope.get(IAppForegroundStateManager::class, qualifier, function)
	}
}
