/*
 * Koin definition function that builds the IBusErrorProxy as a three-layer chain around the
 * concrete BusErrorProxy.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.proxies.BusErrorProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.BusErrorProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.BusErrorProxyWithAuthTokenRenewal
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BusErrorProxyDefinition : Function2<Scope, ParametersHolder, IBusErrorProxy> {
	override fun invoke(p1: Scope, p2: ParametersHolder): IBusErrorProxy {
		// Calls enter the token-renewal wrapper first, then BusErrorProxyDemo, then BusErrorProxy.
		// Swapping the nesting changes which layer sees a call first.
		return BusErrorProxyWithAuthTokenRenewal(BusErrorProxyDemo(BusErrorProxy()))
	}
}
