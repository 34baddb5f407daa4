/*
 * Resolves an IWiFiManager from Koin on each call, so a lazy delegate can postpone the lookup
 * until first access.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class IWiFiManagerInjectLambda(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : () -> IWiFiManager
{
	override fun invoke() : IWiFiManager
	{
		// A KoinScopeComponent resolves from its own scope; any other KoinComponent uses the root
		// scope of its Koin instance.
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		// The qualifier and parameters go to Koin as given, and null for either means none.
		return scope.get<IWiFiManager>(IWiFiManager::class, qualifier, parameters)
	}
}
