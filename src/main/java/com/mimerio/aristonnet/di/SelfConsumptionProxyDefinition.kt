/*
 * Koin definition for the self-consumption proxy, built as a chain of three objects: the plain
 * SelfConsumptionProxy, wrapped in SelfConsumptionProxyDemo, which is wrapped in turn in the
 * token-renewal wrapper that callers receive.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.SelfConsumptionProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.SelfConsumptionProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISelfConsumptionProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.SelfConsumptionProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelfConsumptionProxyDefinition : Function2<Scope, ParametersHolder, ISelfConsumptionProxy> {
  override fun invoke(p1: Scope, p2: ParametersHolder): ISelfConsumptionProxy =
      SelfConsumptionProxyWithAuthTokenRenewal(SelfConsumptionProxyDemo(SelfConsumptionProxy()))
}
