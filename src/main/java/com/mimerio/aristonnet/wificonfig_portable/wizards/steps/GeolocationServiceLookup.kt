/*
 * Resolves an IGeolocationService from Koin on every invoke, using the stored qualifier and
 * parameters. It uses the component's own scope when the component has one, and the root scope
 * otherwise.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.data.local.models.IGeolocationService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GeolocationServiceLookup(
    private val component : KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
  ) : () -> IGeolocationService {
    /**
     * The lookup runs at call time, not at construction, so the chosen scope must still be open.
     * Koin's get throws if no matching definition exists.
     */
    override fun invoke() : IGeolocationService =
      (
        if (component is KoinScopeComponent)
          component.scope
        else
          component.getKoin().scopeRegistry.rootScope
      ).get(IGeolocationService::class, qualifier, parameters)
  }
