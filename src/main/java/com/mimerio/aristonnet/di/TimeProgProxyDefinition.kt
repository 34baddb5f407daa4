/*
 * Koin definition for the time-program proxy, nesting the plain TimeProgProxy inside
 * TimeProgProxyDemo and that inside TimeProgProxyWithAuthTokenRenewal, which is the object
 * returned as ITimeProgProxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.TimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.TimeProgProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.TimeProgProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimeProgProxyDefinition : Function2<Scope, ParametersHolder, ITimeProgProxy> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ITimeProgProxy =
      TimeProgProxyWithAuthTokenRenewal(TimeProgProxyDemo(TimeProgProxy()))
}
