/*
 * Looks up an IGeonameProxy through Koin each time it is invoked, so a deferred lookup can be
 * passed around as a function.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public class MapsFragmentGeonameProxyProvider(
  private val thisInject: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<IGeonameProxy> {
  public override fun invoke(): IGeonameProxy {
    // A KoinScopeComponent resolves from its own scope, and any other component resolves from the
    // root scope, with the stored qualifier and parameters.
    val scope: Scope = if (thisInject is KoinScopeComponent) {
      thisInject.scope
    } else {
      thisInject.getKoin().scopeRegistry.rootScope
    }
    return scope.get<IGeonameProxy>(qualifier, parameters)
  }
}
