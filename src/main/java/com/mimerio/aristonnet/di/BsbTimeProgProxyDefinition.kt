/*
 * Koin definition for the BSB time-program proxy: a plain BsbTimeProgProxy wrapped directly in the
 * token-renewal wrapper, with no demo layer in between.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.BsbTimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbTimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.BsbTimeProgProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BsbTimeProgProxyDefinition : Function2<Scope, ParametersHolder, IBsbTimeProgProxy> {
  /**
   * Both the scope and the parameters are unused.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): IBsbTimeProgProxy =
      BsbTimeProgProxyWithAuthTokenRenewal(BsbTimeProgProxy())
}
