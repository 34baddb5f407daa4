/*
 * Looks up an IAppEnvironment through Koin on every invoke, so it can serve as a deferred lookup
 * passed around as a plain function.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

public class MapsFragmentAppEnvironmentProvider(
  private val thisInject: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?,
) : Function0<IAppEnvironment> {
  public override fun invoke(): IAppEnvironment {
    // A component with its own Koin scope resolves from that scope, and any other component
    // resolves from the Koin root scope.
    val scope: Scope = if (thisInject is KoinScopeComponent) {
      thisInject.scope
    } else {
      thisInject.getKoin().scopeRegistry.rootScope
    }
    return scope.get<IAppEnvironment>(qualifier, parameters)
  }
}
