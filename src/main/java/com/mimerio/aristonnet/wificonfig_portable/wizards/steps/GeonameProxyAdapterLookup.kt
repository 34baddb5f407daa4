/*
 * Resolves an IGeonameProxyAdapter from Koin each time it is invoked, passing along the qualifier
 * and parameters given at construction. A scoped component supplies its own scope, and any other
 * component falls back to the root scope.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGeonameProxyAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GeonameProxyAdapterLookup(
    private val component : KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
  ) : () -> IGeonameProxyAdapter {
    /**
     * Each call repeats the resolution, so the result depends on how the definition is declared. A
     * missing definition makes Koin's get throw.
     */
    override fun invoke() : IGeonameProxyAdapter =
      (
        if (component is KoinScopeComponent)
          component.scope
        else
          component.getKoin().scopeRegistry.rootScope
      ).get(IGeonameProxyAdapter::class, qualifier, parameters)
  }
