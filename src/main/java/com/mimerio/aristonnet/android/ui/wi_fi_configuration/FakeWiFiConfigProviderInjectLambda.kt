/*
 * Resolves a FakeWiFiConfigProvider from Koin whenever it is called, so a lazy delegate can
 * postpone the lookup.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.infrastracture.FakeWiFiConfigProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class FakeWiFiConfigProviderInjectLambda(
	private val component: KoinComponent,
	private val qualifier: Qualifier?,
	private val parameters: ParametersDefinition?
) : () -> FakeWiFiConfigProvider
{
	override fun invoke() : FakeWiFiConfigProvider
	{
		// A KoinScopeComponent uses its own scope; any other KoinComponent uses the root scope of
		// its Koin instance.
		val scope = when (component) {
			is KoinScopeComponent -> component.scope
			else -> component.getKoin().scopeRegistry.rootScope
		}
		// The qualifier and parameters go to Koin as given, and a null value for either means
		// none.
		return scope.get<FakeWiFiConfigProvider>(FakeWiFiConfigProvider::class, qualifier, parameters)
	}
}
