/*
 * Looks up an IWiFiConfigTextProvider through Koin whenever it is invoked, using the stored
 * qualifier and parameters. When the component implements KoinScopeComponent, its scope is
 * searched; otherwise the global root scope is searched.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class WiFiConfigTextProviderLookup(
    private val component : KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
  ) : () -> IWiFiConfigTextProvider {
    /**
     * Resolution happens on every call, so the provider is read at invoke time. Koin's get throws
     * when no definition matches.
     */
    override fun invoke() : IWiFiConfigTextProvider =
      (
        if (component is KoinScopeComponent)
          component.scope
        else
          component.getKoin().scopeRegistry.rootScope
      ).get(IWiFiConfigTextProvider::class, qualifier, parameters)
  }
