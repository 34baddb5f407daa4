/*
 * Resolves an IWiFiConfigManager from Koin each time it is called, so a lazy delegate can defer
 * the lookup until first use.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class IWiFiConfigManagerInjectLambda(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : () -> IWiFiConfigManager
{
	override fun invoke() : IWiFiConfigManager
	{
		// A KoinScopeComponent resolves from its own scope; any other KoinComponent falls back to
		// the root scope of its Koin instance.
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		// The qualifier and parameters pass through unchanged, and null for either means none.
		return scope.get<IWiFiConfigManager>(IWiFiConfigManager::class, qualifier, parameters)
	}
}
