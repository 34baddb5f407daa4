/*
 * Looks up an IGeolocationService through Koin on every invoke, so callers can hold the lookup as
 * a function and resolve it later.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.IGeolocationService
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public class MapsFragmentGeolocationServiceProvider(
  private val thisInject: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<IGeolocationService> {
  public override fun invoke(): IGeolocationService {
    // The lookup uses the component's own scope when it has one, or else the Koin root scope, with
    // the stored qualifier and parameters.
    val scope: Scope = if (thisInject is KoinScopeComponent) {
      thisInject.scope
    } else {
      thisInject.getKoin().scopeRegistry.rootScope
    }
    return scope.get<IGeolocationService>(qualifier, parameters)
  }
}
