/*
 * Resolves a MyActivityManager from Koin each time it is called, so a lazy delegate can defer the
 * lookup until first use.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class ActivityManagerInjectLambda(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : () -> MyActivityManager
{
	override fun invoke() : MyActivityManager
	{
		// A KoinScopeComponent resolves from its own scope; any other KoinComponent falls back to
		// the root scope of its Koin instance.
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		// The qualifier and parameters are passed through unchanged, and null for either means
		// none.
		return scope.get<MyActivityManager>(MyActivityManager::class, qualifier, parameters)
	}
}
