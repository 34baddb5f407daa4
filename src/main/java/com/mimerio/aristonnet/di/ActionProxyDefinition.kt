/*
 * Koin definition that builds the action proxy as a nested chain, with the token-renewal wrapper
 * outermost, ActionProxyDemo in the middle and the plain ActionProxy innermost.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.ActionProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.ActionProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IActionProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.ActionProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActionProxyDefinition : Function2<Scope, ParametersHolder, IActionProxy> {
  override fun invoke(p1: Scope, p2: ParametersHolder): IActionProxy =
      ActionProxyWithAuthTokenRenewal(ActionProxyDemo(ActionProxy()))
}
